package server;

/**
 * One endpoint of the stand-in shop server: computes the reply to a request from the shop state.
 */
public interface Route {
    Reply handle(Request request);

    /** An endpoint of the signed-in user. */
    interface UserRoute {
        Reply handle(Request request, ShopState.User user);
    }

    /** A route for signed-in users only: anyone else is asked to sign in. */
    static Route signedIn(UserRoute route) {
        return request -> {
            ShopState.User user = request.user();
            return user == null ? Reply.fail("请先登录") : route.handle(request, user);
        };
    }
}
