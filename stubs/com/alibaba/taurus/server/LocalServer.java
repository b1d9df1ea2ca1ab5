// Stand-in for the app's backend servers: one HTTP server on this machine (127.0.0.1), each backend's stand-in adds its routes.
package com.alibaba.taurus.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class LocalServer {

    /** One received call. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final Map<String, List<String>> headers;
        public final byte[] body;

        Request(String method, String path, Map<String, String> params, Map<String, List<String>> headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.headers = headers;
            this.body = body;
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    /** Answers a call with a status code and a body. */
    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    public static final class Response {
        public final int code;
        public final byte[] body;
        public final String contentType;
        /** Where a redirect (3xx) sends the client. */
        public String location;

        public Response(int code, byte[] body, String contentType) {
            this.code = code;
            this.body = body;
            this.contentType = contentType;
        }

        public static Response json(String json) {
            return new Response(200, json.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        }
    }

    private static LocalServer instance;

    private final HttpServer server;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final List<Request> received = Collections.synchronizedList(new ArrayList<>());

    private LocalServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            Response response;
            try {
                String path = exchange.getRequestURI().getPath();
                byte[] body = exchange.getRequestBody().readAllBytes();
                Map<String, String> params = new LinkedHashMap<>();
                parseForm(exchange.getRequestURI().getRawQuery(), params);
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                    try {
                        parseForm(new String(body, StandardCharsets.UTF_8), params);
                    } catch (IllegalArgumentException notAForm) {
                        // HttpURLConnection gives every POST this type; a binary body is no form
                    }
                }
                Request request = new Request(exchange.getRequestMethod(), path, params,
                        new LinkedHashMap<>(exchange.getRequestHeaders()), body);
                received.add(request);
                Handler handler = routes.get(path);
                response = handler == null
                        ? new Response(404, ("no route " + path).getBytes(StandardCharsets.UTF_8), "text/plain")
                        : handler.handle(request);
            } catch (Exception e) {
                response = new Response(500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
            }
            exchange.getResponseHeaders().set("Content-Type", response.contentType);
            if (response.location != null) {
                exchange.getResponseHeaders().set("Location", response.location);
            }
            exchange.sendResponseHeaders(response.code, response.body.length == 0 ? -1 : response.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(response.body);
            }
        });
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "local-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    public static synchronized LocalServer getInstance() {
        if (instance == null) {
            try {
                instance = new LocalServer();
            } catch (IOException e) {
                throw new IllegalStateException("local server did not start", e);
            }
        }
        return instance;
    }

    /** http://127.0.0.1:port */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    public void removeRoute(String path) {
        routes.remove(path);
    }

    /** The calls received on a path, oldest first. */
    public List<Request> received(String path) {
        List<Request> out = new ArrayList<>();
        synchronized (received) {
            for (Request r : received) {
                if (r.path.equals(path)) {
                    out.add(r);
                }
            }
        }
        return out;
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }
}
