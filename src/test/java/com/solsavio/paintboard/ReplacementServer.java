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

    /** Starts a server on a free port with the data file's state and sets paintboard.server to it. */
    public static ReplacementServer start() {
        try {
            Class<?> type = Class.forName("com.solsavio.paintboard.server.BackendServer", true,
                    ClassLoader.getSystemClassLoader());
            Object server = type.getMethod("start", int.class).invoke(null, 0);
            String url = (String) type.getMethod("baseUrl").invoke(server);
            System.setProperty("paintboard.server", url);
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

    /** The records of one of the server's tables now, as JSON (e.g. what the app's requests added). */
    public String records(String table) {
        try {
            Object store = server.getClass().getMethod("store").invoke(server);
            return String.valueOf(store.getClass().getMethod("table", String.class).invoke(store, table));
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
    }
}
