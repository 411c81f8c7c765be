package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the shop's API server: the endpoints of MyService on the loopback port of the app's
 * api_base_url setting, replies computed from an in-memory ShopState seeded from shop.json.
 * Endpoints live in one class per area (StartRoutes, ...), each adding its routes in register().
 * Data paths starting with "img/" or "files/" are sent as absolute URLs on this server; every
 * "img/" path answers with the one placeholder picture placeholder.jpg.
 */
public final class ShopServer {

    public static final int DEFAULT_PORT = 18080;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static final Map<String, Route> routes = new HashMap<>();
    private static HttpServer server;
    private static ShopState state;
    private static String baseUrl;
    private static byte[] placeholderPicture;

    private ShopServer() {
    }

    /** Every area adds its endpoints here. */
    private static void registerAll() {
        StartRoutes.register(routes);
        AccountRoutes.register(routes);
        MeRoutes.register(routes);
        CatalogRoutes.register(routes);
        DiscoverRoutes.register(routes);
        OrderRoutes.register(routes);
        CartRoutes.register(routes);
        CheckoutRoutes.register(routes);
    }

    /** Starts the server on 127.0.0.1:port with fresh state (stopping a running one first). */
    public static synchronized void start(int port) throws IOException {
        stop();
        state = ShopState.load();
        try (InputStream in = ShopServer.class.getResourceAsStream("/server/placeholder.jpg")) {
            placeholderPicture = readAll(in);
        }
        baseUrl = "http://127.0.0.1:" + port + "/";
        routes.clear();
        registerAll();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ShopServer::handle);
        server.createContext("/files/", AccountRoutes::serveFile);// the APK and uploaded avatars
        server.createContext("/img/", ShopServer::servePicture);
        server.start();// one dispatcher thread: requests are handled one at a time
        log("listening on " + baseUrl);
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            log("stopped");
        }
    }

    /** The running server's state (for tests: SMS codes, carts, ...). */
    public static ShopState state() {
        return state;
    }

    public static void log(String message) {
        System.out.println("[shop-server] " + message);
    }

    /** The port of the app's api_base_url (src/main/res/values/config.xml), else DEFAULT_PORT. */
    public static int configuredPort() throws IOException {
        File config = new File("src/main/res/values/config.xml");
        if (config.isFile()) {
            String xml = new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8);
            Matcher matcher = Pattern.compile("name=\"api_base_url\"[^>]*>([^<]+)<").matcher(xml);
            if (matcher.find() && URI.create(matcher.group(1).trim()).getPort() > 0)
                return URI.create(matcher.group(1).trim()).getPort();
        }
        return DEFAULT_PORT;
    }

    /** Runs the server until the process is ended: [port], default the app's setting. */
    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : configuredPort());
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        Map<String, String> fields = new LinkedHashMap<>();
        Request.decode(exchange.getRequestURI().getRawQuery(), fields);
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded"))
            Request.decode(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), fields);

        int code = HttpURLConnection.HTTP_OK;
        Reply reply;
        Route route = routes.get(path);
        if (route == null) {
            code = HttpURLConnection.HTTP_NOT_FOUND;
            reply = Reply.fail("接口不存在：" + path);
        } else {
            try {
                reply = route.handle(new Request(exchange.getRequestMethod(), path, fields, state));
            } catch (RuntimeException e) {
                log(path + " failed: " + e);
                code = HttpURLConnection.HTTP_INTERNAL_ERROR;
                reply = Reply.fail("服务器繁忙，请稍后重试");
            }
        }
        if (reply.repsoneContent != null)
            reply.repsoneContent = absolute(reply.repsoneContent.deepCopy());
        log(exchange.getRequestMethod() + " " + path + " -> " + code + " " + reply.status);

        send(exchange, code, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    /** Every "img/..." path of the data: one plain placeholder picture (placeholder.jpg). */
    private static void servePicture(HttpExchange exchange) throws IOException {
        log(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " -> 200");
        send(exchange, HttpURLConnection.HTTP_OK, "image/jpeg", placeholderPicture);
    }

    /** Answers with code and body of the given content type. */
    static void send(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Replaces data paths ("img/...", "files/...") in the tree by URLs on this server. */
    private static JsonElement absolute(JsonElement element) {
        if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            for (Entry<String, JsonElement> entry : object.entrySet())
                entry.setValue(absolute(entry.getValue()));
        } else if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++)
                array.set(i, absolute(array.get(i)));
        } else if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            String value = element.getAsString();
            if (value.startsWith("img/") || value.startsWith("files/"))
                return new JsonPrimitive(baseUrl + value);
        }
        return element;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; )
            out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
