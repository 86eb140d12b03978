package com.solsavio.paintboard;

/**
 * Starts the replacement of the school's backend (stubs/server) for the tests and the Launcher, and
 * points the app at it through the {@code paintboard.server} setting. Call it before the app is
 * created (a static initializer or @BeforeClass).
 * <p>
 * The server is loaded by the JVM's own class loader, outside Robolectric's sandbox, so that it
 * runs as a plain JDK program (real clock, no instrumented classes).
 */
public final class ReplacementServer {

    private final Object server;
    public final String url;

    private ReplacementServer(Object server, String url) {
        this.server = server;
        this.url = url;
    }

    /**
     * The port of this JVM's servers: the first takes a free one, the later ones (a test class's
     * each) the same, because the classroom SDK keeps its hosts in singletons (ApiManger, Reporter)
     * that outlive each test's Application in Robolectric's shared sandbox, as in a process.
     */
    private static int port;

    /** Starts a server with the data file's state and sets paintboard.server (and the classroom SDK's cytato.server) to it. */
    public static ReplacementServer start() {
        try {
            Class<?> type = Class.forName("com.solsavio.paintboard.server.BackendServer", true,
                    ClassLoader.getSystemClassLoader());
            Object server = type.getMethod("start", int.class).invoke(null, port);
            String url = (String) type.getMethod("baseUrl").invoke(server);
            port = java.net.URI.create(url).getPort();
            System.setProperty("paintboard.server", url);
            System.setProperty("cytato.server", url);
            return new ReplacementServer(server, url);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("the replacement server did not start", e);
        }
    }

    /** How many times the app has asked for that route so far, e.g. "POST /api/v2/action/user/login". */
    public int count(String request) {
        try {
            java.util.List<?> done = (java.util.List<?>) server.getClass().getMethod("requests").invoke(server);
            int n = 0;
            for (Object r : done) if (request.equals(r)) n++;
            return n;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The server's record of that table with that id, as JSON (null when there is none). */
    public String record(String table, int id) {
        try {
            Object store = server.getClass().getMethod("store").invoke(server);
            Object r = store.getClass().getMethod("byId", String.class, int.class).invoke(store, table, id);
            return r == null ? null : r.toString();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The records of one of the server's tables now, as JSON (e.g. what the app's requests added). */
    public String records(String table) {
        try {
            Object store = server.getClass().getMethod("store").invoke(server);
            return String.valueOf(store.getClass().getMethod("table", String.class).invoke(store, table));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Adds a record (JSON) to a table of the server's state, as if the school had entered it. */
    public void add(String table, String json) {
        try {
            ClassLoader loader = server.getClass().getClassLoader();
            Object record = Class.forName("com.google.gson.JsonParser", true, loader)
                    .getMethod("parseString", String.class).invoke(null, json);
            Class<?> objectType = Class.forName("com.google.gson.JsonObject", true, loader);
            Object store = server.getClass().getMethod("store").invoke(server);
            store.getClass().getMethod("add", String.class, objectType).invoke(store, table, record);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets a value (a boolean, number or string) of one of the server's single records, e.g. the school's settings, as if the school had changed it. */
    public void set(String object, String key, Object value) {
        try {
            Object store = server.getClass().getMethod("store").invoke(server);
            Object o = store.getClass().getMethod("object", String.class).invoke(store, object);
            Class<?> type = value instanceof Boolean ? Boolean.class : value instanceof Number ? Number.class : String.class;
            o.getClass().getMethod("addProperty", String.class, type).invoke(o, key, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The server's answer to a GET of that path and query, with the student's credentials (what the server now holds). */
    public String get(String pathAndQuery, String user, String password) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url + "/" + pathAndQuery).openConnection();
            c.setRequestProperty("Authorization", "Basic " + java.util.Base64.getEncoder()
                    .encodeToString((user + ":" + password).getBytes(java.nio.charset.StandardCharsets.UTF_8)));
            try (java.io.InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets a value (a boolean, number or string) of a table's record, as if the school had changed it. */
    public void update(String table, int id, String key, Object value) {
        try {
            Object store = server.getClass().getMethod("store").invoke(server);
            Object o = store.getClass().getMethod("byId", String.class, int.class).invoke(store, table, id);
            Class<?> type = value instanceof Boolean ? Boolean.class : value instanceof Number ? Number.class : String.class;
            o.getClass().getMethod("addProperty", String.class, type).invoke(o, key, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The teacher's side of the classroom SDK's control channel: calls that method of the server's
     * ChannelServer (join, leave, send, netstate, classState, forceExit, award, roomExpired).
     */
    public void teacher(String method, String... args) {
        try {
            Object channel = server.getClass().getMethod("channel").invoke(server);
            Class<?>[] types = new Class<?>[args.length];
            java.util.Arrays.fill(types, String.class);
            channel.getClass().getMethod(method, types).invoke(channel, (Object[]) args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The teacher's side of the classroom SDK's whiteboard server: calls that method of the server's
     * WhiteboardServer (draw, undo, page, clear, strokes, drop); its answer as text (or null).
     */
    public String whiteboard(String method, String... args) {
        try {
            Object board = server.getClass().getMethod("whiteboard").invoke(server);
            Class<?>[] types = new Class<?>[args.length];
            java.util.Arrays.fill(types, String.class);
            Object answer = board.getClass().getMethod(method, types).invoke(board, (Object[]) args);
            return answer == null ? null : answer.toString();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What the students' clients have sent on the control channel, each as "event userId json". */
    public java.util.List<String> channelReceived() {
        try {
            Object channel = server.getClass().getMethod("channel").invoke(server);
            return new java.util.ArrayList<>((java.util.List<String>) channel.getClass().getMethod("received").invoke(channel));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sends the server a form as another user's client of the classroom SDK would (e.g. "room/user", "serial=...&peerid=..."); returns the answer. */
    public static String post(String path, String form) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(System.getProperty("paintboard.server") + "/" + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            c.getOutputStream().write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            try (java.io.InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The latest SMS code the server sent to that number (its outbox, GET /_sms/{cellphone}). */
    public String smsCode(String cellphone) {
        try (java.io.InputStream in = new java.net.URL(url + "/_sms/" + cellphone).openStream()) {
            com.google.gson.JsonObject reply = com.google.gson.JsonParser.parseString(
                    new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
            return reply.get("data").isJsonNull() ? null : reply.getAsJsonObject("data").get("code").getAsString();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What the server now holds for the student with that username (a copy of the record). */
    public com.google.gson.JsonObject student(String username) {
        try {
            Object store = server.getClass().getMethod("store").invoke(server);
            for (Object s : (java.util.List<?>) store.getClass().getMethod("table", String.class).invoke(store, "students")) {
                com.google.gson.JsonObject o = com.google.gson.JsonParser.parseString(s.toString()).getAsJsonObject();
                if (username.equals(o.get("username").getAsString())) return o;
            }
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sets a value of the room config of a class's room in the classroom SDK (its overrides in
     * cytato_rooms), as the platform does when it moves the room to another stream service.
     */
    public void roomConfig(String clazzId, String key, String value) {
        try {
            Object store = server.getClass().getMethod("store").invoke(server);
            for (Object room : (java.util.List<?>) store.getClass().getMethod("table", String.class).invoke(store, "cytato_rooms")) {
                if (!room.toString().contains("\"clazz_id\":\"" + clazzId + "\"")) continue;
                Object config = room.getClass().getMethod("getAsJsonObject", String.class).invoke(room, "config");
                if (config == null) {
                    config = room.getClass().getConstructor().newInstance();
                    room.getClass().getMethod("add", String.class, room.getClass().getSuperclass()).invoke(room, "config", config);
                }
                config.getClass().getMethod("addProperty", String.class, String.class).invoke(config, key, value);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        try {
            server.getClass().getMethod("stop").invoke(server);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        System.clearProperty("paintboard.server");
        System.clearProperty("cytato.server");
    }
}
