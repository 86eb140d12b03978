// Replacement of the school's backend for this project (the real one can't be had here), written
// from the app's callers: its routes, envelopes and field names are those the app reads.
package com.solsavio.paintboard.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The replacement of the school's backend: a plain JDK HTTP server on 127.0.0.1 that answers the
 * routes the app calls, from the state of its data file (see {@link Store}).
 * <p>
 * The app's bases (apiv2, omo, vc2 and the taobao time API) all arrive here: the app's
 * {@code paintboard.server} setting sends each request to this server with the same path and query
 * and the original host in {@code X-Original-Host}; the data file's "hosts" names each host's base,
 * so that a route can be bound to one base.
 * <p>
 * Routes come in groups, one class per area, registered in {@link #GROUPS}; a later area adds its
 * class there.
 * <p>
 * With it run the live classroom's control channel, {@link ChannelServer}, and its whiteboard server,
 * {@link WhiteboardServer}, each on a port of its own.
 * <p>
 * Alone: {@code java -cp target/test-classes:$(cat target/classpath.txt)
 * com.solsavio.paintboard.server.BackendServer [port] [data.json]}.
 */
public final class BackendServer {

    /** The route groups, one per area of the app. */
    private static final List<RouteGroup> GROUPS = List.of(
            new SystemRoutes(),
            new AccountRoutes(),
            new ProfileRoutes(),
            new HomeRoutes(),
            new OrderRoutes(),
            new ClassRoutes(),
            new ReportRoutes(),
            new ClassDetailRoutes(),
            new CourseRoutes(),
            new ScheduleRoutes(),
            new LiveRoomRoutes(),
            new PickCourseRoutes(),
            new AssessmentRoutes(),
            new UploadRoutes(),
            new FeedbackRoutes(),
            new PageRoutes(),
            new ClassroomRoutes(),
            new CytatoRoutes(),
            new CytatoToolRoutes(),
            new CoursewareRoutes(),
            new CytatoLiveRoutes(),
            new CytatoLogRoutes());

    /** Answers one request. */
    @FunctionalInterface
    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    /** A group of routes (one area of the app), registered when the server starts. */
    public interface RouteGroup {
        void register(BackendServer server);
    }

    private static final class Route {
        final String base;
        final String method;
        final String[] template;
        final boolean auth;
        final Handler handler;

        Route(String base, String method, String template, boolean auth, Handler handler) {
            this.base = base;
            this.method = method;
            this.template = trim(template).split("/");
            this.auth = auth;
            this.handler = handler;
        }

        boolean matches(String method, String base, String[] path, Request into) {
            if (!this.method.equals(method) || path.length != template.length) return false;
            if (this.base != null && base != null && !this.base.equals(base)) return false;
            for (int i = 0; i < path.length; i++) {
                String t = template[i];
                if (t.startsWith("{") && t.endsWith("}")) {
                    if (into != null) into.pathParams.put(t.substring(1, t.length() - 1), path[i]);
                } else if (!t.equals(path[i])) {
                    return false;
                }
            }
            return true;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    /** The requests answered so far, as "METHOD /path" (for the tests: what the app asked). */
    private final List<String> requests = java.util.Collections.synchronizedList(new ArrayList<>());
    private final HttpServer http;
    private final ExecutorService executor;
    private final String baseUrl;
    private final Store store;
    /** The live classroom's control channel (see {@link ChannelServer}); it knows the tokens of the students' records. */
    private final ChannelServer channel;
    /** The live classroom's whiteboard server (see {@link WhiteboardServer}). */
    private final WhiteboardServer whiteboard;
    /** Prints each request and its status (always when run alone; else with -Dpaintboard.server.verbose=true). */
    private volatile boolean verbose = Boolean.getBoolean("paintboard.server.verbose");

    private BackendServer(int port, String data) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        store = new Store(data, baseUrl);
        channel = ChannelServer.start(token -> store.find("students", s -> token.equals(Json.string(s, "cytato_token"))) != null);
        whiteboard = WhiteboardServer.start();
        for (RouteGroup group : GROUPS) group.register(this);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts a server on the port (0: a free one) with the data file on the class path. */
    public static BackendServer start(int port) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("data.json")) {
            if (in == null) throw new IOException("data.json is not on the class path");
            return new BackendServer(port, new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Starts a server on the port (0: a free one) with the given data file. */
    public static BackendServer start(int port, Path dataFile) throws IOException {
        return new BackendServer(port, Files.readString(dataFile));
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        BackendServer server = args.length > 1 ? start(port, Path.of(args[1])) : start(port);
        server.verbose = true;
        System.out.println("backend at " + server.baseUrl() + "  (run the app with -Dpaintboard.server=" + server.baseUrl() + ")");
        System.out.println("channel at " + server.channel().url());
        System.out.println("whiteboard at 127.0.0.1:" + server.whiteboard().port());
    }

    /** Where the server answers, e.g. http://127.0.0.1:18080: the value of the app's paintboard.server. */
    public String baseUrl() {
        return baseUrl;
    }

    public Store store() {
        return store;
    }

    public ChannelServer channel() {
        return channel;
    }

    public WhiteboardServer whiteboard() {
        return whiteboard;
    }

    /** The requests answered so far, oldest first, as "METHOD /path" (no query). */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        channel.stop();
        whiteboard.stop();
    }

    // Registration, for the route groups. A base of null: the route answers whatever host was asked.

    /** A route that needs the student's credentials (Basic Authorization). */
    public void route(String base, String method, String template, Handler handler) {
        routes.add(new Route(base, method, template, true, handler));
    }

    /** A route open without credentials (login, the time API, images). */
    public void open(String base, String method, String template, Handler handler) {
        routes.add(new Route(base, method, template, false, handler));
    }

    private static String trim(String path) {
        String p = path;
        while (p.startsWith("/")) p = p.substring(1);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p;
    }

    private String baseOf(String host) {
        if (host == null) return null;
        String h = host.contains(":") ? host.substring(0, host.indexOf(':')) : host;
        return Json.string(store.object("hosts"), h);
    }

    private JsonObject studentOf(String authorization) {
        if (authorization == null || !authorization.startsWith("Basic ")) return null;
        String decoded;
        try {
            decoded = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
        int colon = decoded.indexOf(':');
        if (colon < 0) return null;
        String user = decoded.substring(0, colon);
        String password = decoded.substring(colon + 1);
        return store.find("students", s -> user.equals(Json.string(s, "username"))
                && password.equals(Json.string(s, "password")));
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        String method = exchange.getRequestMethod();
        String rawPath = exchange.getRequestURI().getRawPath();
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            String base = baseOf(exchange.getRequestHeaders().getFirst("X-Original-Host"));
            // repeated slashes count as one, as web servers take them (a path sent as "//file/upload/"
            // would otherwise read as a host "file" and the path "/upload/")
            String target = exchange.getRequestURI().toString().replaceFirst("[?#].*", "");
            String path = trim(java.net.URI.create(target.replaceAll("/{2,}", "/")).getPath());
            Request request = new Request(method, path, base, exchange.getRequestURI().getRawQuery(),
                    exchange.getRequestHeaders(), body);
            reply = dispatch(request, exchange.getRequestHeaders().getFirst("Authorization"));
            requests.add(method + " /" + path);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.http(500, "服务器内部错误: " + e);
        }
        if (verbose) System.out.println(method + " " + exchange.getRequestURI() + " -> " + reply.status);
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply dispatch(Request request, String authorization) throws Exception {
        String[] path = request.path.split("/");
        for (Route route : routes) {
            if (!route.matches(request.method, request.base, path, null)) continue;
            route.matches(request.method, request.base, path, request);
            if (route.auth) {
                request.user = studentOf(authorization);
                if (request.user == null) return Reply.http(403, "授权失败, 请重新登录");
            }
            return route.handler.handle(request);
        }
        return Reply.http(404, "没有这个接口: " + request.method + " /" + request.path);
    }
}
