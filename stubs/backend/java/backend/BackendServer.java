// Stands in for the app's backend (the game and ad API hosts): a loopback HTTP server answering the
// app's API paths from in-memory state. Not part of the app.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {

    /** Answers one API path: returns the envelope's data, a {@link Json.Reply}, or throws {@link Json.Fail}. */
    interface Handler {
        Object handle(Call call);
    }

    public static final int DEFAULT_PORT = 8089;

    private final Map<String, Handler> routes = new HashMap<>();
    private final State state = new State();
    private final HttpServer http;
    private final ExecutorService executor = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "backend-stand-in");
        t.setDaemon(true);
        return t;
    });

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(executor);
        Accounts.register(this);
        Tasks.register(this);
        Games.register(this);
        Money.register(this);
        Social.register(this);
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free port. */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The value for the app's base-URL property: the app appends "/api/" and the path. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public State state() {
        return state;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/static/")) {
                serveStatic(exchange, path);
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            try (InputStream in = exchange.getRequestBody()) {
                String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                if (body.trim().startsWith("{")) {
                    Json.flatten(body, params);
                } else {
                    parseForm(body, params);
                }
            }
            String key = path.startsWith("/api/") ? path.substring(5) : path.substring(1);
            if (path.endsWith("llzlogs.json") || path.endsWith("llzupadlogs.json")) {
                key = "log";
            }
            Handler handler = routes.get(key);
            if (handler == null) {
                send(exchange, 404, Json.envelope(404, "no such endpoint: " + path, null));
                return;
            }
            Object reply;
            synchronized (state) {
                Call call = new Call(state, key, params, baseUrl());
                try {
                    Object data = handler.handle(call);
                    reply = data instanceof Json.Reply ? ((Json.Reply) data).envelope() : Json.envelope(Json.OK, "ok", data);
                } catch (Json.Fail fail) {
                    reply = Json.envelope(fail.code, fail.getMessage(), fail.data);
                }
            }
            send(exchange, 200, reply);
        } catch (RuntimeException e) {
            send(exchange, 500, Json.envelope(500, String.valueOf(e), null));
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private void send(HttpExchange exchange, int status, Object body) throws IOException {
        String json = Json.GSON.toJson(body).replace("{base}", baseUrl());
        write(exchange, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    /** The images, pages and packages the seed data links to: a 1x1 PNG, a short page, or a few bytes. */
    private void serveStatic(HttpExchange exchange, String path) throws IOException {
        exchange.getRequestBody().close();
        if (path.endsWith(".png")) {
            write(exchange, 200, "image/png", Base64.getDecoder().decode(PIXEL_PNG));
        } else if (path.contains(".html")) {
            String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + path + "</body></html>";
            write(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        } else {
            write(exchange, 200, "application/octet-stream", path.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static final String PIXEL_PNG =
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR4nGP4X+/9HwAHEwLJUnN94QAAAABJRU5ErkJggg==";

    private static void write(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the server on its own: {@code java backend.BackendServer [port]}. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        BackendServer server = start(port);
        System.out.println("backend stand-in on " + server.baseUrl() + " (run the app with -Dapp.backend=" + server.baseUrl() + ")");
    }
}
