// Stand-in for the app's HTTP API server: answers every ApiConfig call ("<name>.php", GET query or
// POST form parameters) with JSON computed from the request and an in-memory State seeded from
// stubs/server/data.json (system property stub.data) on each start.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class ApiServer {

    public interface Handler {
        Object handle(Map<String, String> params);
    }

    private static final Gson GSON = new Gson();
    private final Map<String, Handler> handlers = new HashMap<>();
    private final HttpServer http;
    private final State state;

    private ApiServer(int port, State state) throws IOException {
        this.state = state;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        AccountApi.register(this);
        HomeApi.register(this);
        BetApi.register(this);
        WalletApi.register(this);
        http.start();
    }

    public static ApiServer start(int port) throws IOException {
        String path = System.getProperty("stub.data", "stubs/server/data.json");
        String json = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        return new ApiServer(port, new State(GSON.fromJson(json, JsonObject.class)));
    }

    /** Registers the handler of "<name>.php". */
    public void on(String name, Handler handler) {
        handlers.put(name + ".php", handler);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public State state() {
        return state;
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Handler handler = handlers.get(path.substring(path.lastIndexOf('/') + 1));
        int code = 200;
        String body;
        if (handler == null) {
            code = 404;
            body = "{\"status\":\"failure\",\"message\":\"Unknown endpoint " + path + "\"}";
        } else {
            Map<String, String> params = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), params);
            parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            try {
                synchronized (state) {
                    body = GSON.toJson(handler.handle(params));
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                code = 500;
                body = "{\"status\":\"failure\",\"message\":\"" + e + "\"}";
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** A JSON answer carrying status and message; handlers add their fields. */
    public static JsonObject answer(String status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }

    public static void main(String[] args) throws IOException {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub API server on http://127.0.0.1:" + s.port() + "/");
    }
}
