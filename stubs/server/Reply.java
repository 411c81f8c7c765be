package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The reply envelope the app reads: status ("success" or not), longMessage and repsoneContent (the
 * app's spelling). Fields left null are not sent.
 */
public final class Reply {
    public String status;
    public String longMessage;
    public JsonElement repsoneContent;
    /** Read by the app on some failures only (e.g. wxSignBindPhone "60000007"). */
    public String resultCode;

    public static Reply ok(JsonElement content) {
        Reply reply = new Reply();
        reply.status = "success";
        reply.repsoneContent = content;
        return reply;
    }

    public static Reply ok() {
        return ok(new JsonObject());
    }

    public static Reply fail(String longMessage) {
        Reply reply = new Reply();
        reply.status = "fail";
        reply.longMessage = longMessage;
        return reply;
    }
}
