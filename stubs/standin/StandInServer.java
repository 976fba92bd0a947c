// Stand-in for the app's servers (not reachable: every host in the code is a *.example name): one
// small HTTP server on this machine's loopback, on a free port. start() points the app at it
// through System property "cajviewer.server" (the OkGo replacement sends every request there and
// names the original host in header X-Original-Host). Requests are routed by path to the routes
// that the service classes register; state lives in memory (plus dataDir() for files).
// A service area is one class implementing Service, added by one field line below.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {
    /** A service area: registers its routes on the server. */
    public interface Service {
        void register(StandInServer server);
    }

    /** Answers one request. */
    public interface Route {
        Reply handle(Call call) throws IOException;
    }

    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    private final List<Call> calls = new ArrayList<>();
    private File dataDir;

    public final AccountService account = add(new AccountService());
    public final FeedbackService feedback = add(new FeedbackService());
    public final UpdateService update = add(new UpdateService());
    public final CloudAuthService cloud = add(new CloudAuthService());
    public final TranslateService translate = add(new TranslateService());

    private StandInServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
    }

    /** Starts a new server and points the app at it. */
    public static StandInServer start() {
        try {
            StandInServer server = new StandInServer();
            server.http.start();
            System.setProperty("cajviewer.server", server.baseUrl());
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        http.stop(0);
        if (baseUrl().equals(System.getProperty("cajviewer.server"))) System.clearProperty("cajviewer.server");
    }

    public String baseUrl() {
        InetSocketAddress a = http.getAddress();
        return "http://" + a.getAddress().getHostName() + ":" + a.getPort();
    }

    private <S extends Service> S add(S service) {
        service.register(this);
        return service;
    }

    /** Routes requests for this path to the route; a path ending in "/" takes everything under it. */
    public synchronized void route(String path, Route route) {
        routes.put(path, route);
    }

    /** The requests served so far for this path (all when null), oldest first. */
    public synchronized List<Call> calls(String path) {
        List<Call> out = new ArrayList<>();
        for (Call c : calls) if (path == null || path.equals(c.path)) out.add(c);
        return out;
    }

    /** A folder for the services' files, made on first use. */
    public synchronized File dataDir() throws IOException {
        if (dataDir == null) dataDir = Files.createTempDirectory("standin").toFile();
        return dataDir;
    }

    private synchronized Route find(String path) {
        Route r = routes.get(path);
        if (r != null) return r;
        String best = null;
        for (String p : routes.keySet()) {
            if (p.endsWith("/") && path.startsWith(p) && (best == null || p.length() > best.length())) best = p;
        }
        return best == null ? null : routes.get(best);
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Call call = new Call(ex);
            synchronized (this) {
                calls.add(call);
            }
            Route route = find(call.path);
            reply = route == null ? Reply.json(404, Map.of("code", 404, "message", "no such path: " + call.path)) : route.handle(call);
        } catch (Exception e) {
            reply = Reply.json(500, Map.of("code", 500, "message", String.valueOf(e)));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** One request as received. */
    public static final class Call {
        public final String path;
        public final byte[] body;
        private final HttpExchange exchange;
        private final Map<String, String> params = new HashMap<>();

        Call(HttpExchange ex) throws IOException {
            exchange = ex;
            path = ex.getRequestURI().getPath();
            body = ex.getRequestBody().readAllBytes();
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                for (String kv : query.split("&")) {
                    int i = kv.indexOf('=');
                    if (i > 0) params.put(decode(kv.substring(0, i)), decode(kv.substring(i + 1)));
                }
            }
        }

        private static String decode(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }

        /** A request header, or null. */
        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** A query parameter, or null. */
        public String param(String name) {
            return params.get(name);
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The body as a JSON object; empty when the body is not one. */
        public JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(text());
                return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }
    }

    /** What a route answers: status, content type and body. */
    public static final class Reply {
        public final int status;
        public final String type;
        public final byte[] body;

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        /** Status 200 with the JSON of obj (a JsonElement, Map, List or bean). */
        public static Reply json(Object obj) {
            return json(200, obj);
        }

        public static Reply json(int status, Object obj) {
            String text = obj instanceof JsonElement ? obj.toString() : new Gson().toJson(obj);
            return new Reply(status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
