package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

/**
 * One request as the app's HttpMethods sends it: the "params" JSON object (query or form field)
 * with the session/device fields and the method's own arguments, plus any plain query/form fields
 * (login/register "data", updatePasswd, resetPassword).
 */
public final class Request {
    public final String method;
    /** Endpoint path under the API base URL, e.g. "front/home/index.html". */
    public final String path;
    public final JsonObject params;
    public final Map<String, String> fields;
    public final ShopState state;

    Request(String method, String path, Map<String, String> fields, ShopState state) {
        this.method = method;
        this.path = path;
        this.fields = fields;
        this.state = state;
        JsonObject parsed = null;
        String raw = fields.get("params");
        if (raw != null) {
            try {
                JsonElement element = JsonParser.parseString(raw);
                if (element.isJsonObject())
                    parsed = element.getAsJsonObject();
            } catch (RuntimeException e) {
                ShopServer.log("bad params on " + path + ": " + raw);
            }
        }
        params = parsed != null ? parsed : new JsonObject();
    }

    /** A value from params, else from a plain field; null when absent or JSON null. */
    public String str(String key) {
        JsonElement value = params.get(key);
        if (value != null && !value.isJsonNull())
            return value.isJsonPrimitive() ? value.getAsString() : value.toString();
        return fields.get(key);
    }

    /** A numeric value (numbers may come as 1, 1.0 or "1"); def when absent or not a number. */
    public int num(String key, int def) {
        String value = str(key);
        if (value == null)
            return def;
        try {
            return (int) Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public String token() {
        return str("app_token");
    }

    /** The signed-in user of this request's app_token, null for a device token or none. */
    public ShopState.User user() {
        String token = token();
        return token == null ? null : state.sessions.get(token);
    }

    /** The requested page (1-based "page", size "pageSize" or def) of a list. */
    public JsonArray page(JsonArray all, int def) {
        int size = num("pageSize", def);
        int from = (Math.max(num("page", 1), 1) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < all.size() && i < from + size; i++)
            page.add(all.get(i));
        return page;
    }

    /** Decodes "a=1&b=2" (URL-encoded, UTF-8) into the map. */
    static void decode(String form, Map<String, String> into) {
        if (form == null || form.isEmpty())
            return;
        try {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                into.put(name, value);
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
