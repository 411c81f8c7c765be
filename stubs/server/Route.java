package server;

/**
 * One endpoint of the stand-in shop server: computes the reply to a request from the shop state.
 */
public interface Route {
    Reply handle(Request request);
}
