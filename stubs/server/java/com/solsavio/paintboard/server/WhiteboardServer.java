// Replacement of the live classroom's whiteboard server for this project (the real one can't be had
// here), written from the client's code (com.cytato.scribble: RoomService, ScribbleManager and the
// frames of scribble/entity): its frames and fields are those that the client writes and reads.
package com.solsavio.paintboard.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The whiteboard (scribble) server of the live classroom: raw TCP on 127.0.0.1, frames of four
 * big-endian int32 [frame length, command id, request id, body length] and a body (UTF-8 JSON, as
 * ScribbleJsonMsg writes it). A client logs in to its room (1001, answered 1002 {code}), asks for a
 * page's strokes (1003, answered 1004 {docId, pageId, actions}), and sends finished strokes (1005),
 * undos (1006), redos (1007) and its pointer (1008), which the server keeps per room and document
 * page and relays to the room's other clients; 1000 is the keep-alive, answered in kind.
 * ScribbleClearMsg (912918, a 20-byte frame) clears the room's pre-class doodle (document "0").
 * ReStaticTuyaNotify (10013: docid length, docid, pageid) tells the room which page is shown.
 * <p>
 * There is no teacher app: the teacher draws, takes back, turns pages and clears through the public
 * methods, which take only strings so that the tests can call them by reflection from another class
 * loader.
 */
public final class WhiteboardServer {

    static final int HEARTBEAT = 1000, LOGIN = 1001, LOGIN_ACK = 1002, OPEN_PAGE = 1003, PAGE_DATA = 1004,
            ADD_ACTION = 1005, UNDO = 1006, REDO = 1007, MOUSE_MOVE = 1008, STATIC_NOTICE = 10013, CLEAR = 912918;
    /** The pre-class doodle's document (the waiting page's). */
    private static final String PRE_CLASS_DOC = "0";
    /** The teacher draws in an area of this width (and 3/4 of it high); a client scales it to its view. */
    private static final int AREA_WIDTH = 1000;
    /** The teacher's pen: red (ARGB), 4 units wide. */
    private static final int TEACHER_COLOR = 0xFFF5222D, TEACHER_SIZE = 4;

    /** A client's connection, and the room and user it logged in as. */
    private static final class Client {
        final Socket socket;
        String room;
        String userId;

        Client(Socket socket) {
            this.socket = socket;
        }
    }

    private final ServerSocket server;
    private final List<Client> clients = new ArrayList<>();
    /** Each room's strokes, by "docId#pageId", in the order drawn. */
    private final Map<String, Map<String, List<JsonObject>>> rooms = new HashMap<>();
    /** Each room's page that the teacher shows, as {docId, pageId}. */
    private final Map<String, JsonObject> shown = new HashMap<>();
    private int teacherActions;

    private WhiteboardServer() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::accept, "whiteboard-accept");
        accept.setDaemon(true);
        accept.start();
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static WhiteboardServer start() throws IOException {
        return new WhiteboardServer();
    }

    /** The port, the room config's scribbleport. */
    public int port() {
        return server.getLocalPort();
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        synchronized (this) {
            for (Client c : new ArrayList<>(clients)) close(c);
        }
    }

    // The teacher's side.

    /**
     * The teacher (userId) draws a free-hand stroke on a document page: points "x,y x,y ..." in an
     * area 1000 wide and 750 high. It is kept and sent to the room.
     */
    public synchronized void draw(String room, String userId, String docId, String pageId, String points) {
        JsonArray xy = new JsonArray();
        for (String point : points.trim().split("\\s+")) {
            String[] p = point.split(",");
            xy.add(Integer.parseInt(p[0].trim()));
            xy.add(Integer.parseInt(p[1].trim()));
        }
        JsonObject brush = Json.obj("id", ++teacherActions, "uid", Integer.parseInt(userId), "type", 0,
                "color", TEACHER_COLOR, "size", TEACHER_SIZE, "dashSolid", 0, "dashDotted", 0,
                "areaWidth", AREA_WIDTH, "areaHeight", AREA_WIDTH * 3 / 4, "width", 0, "height", 0, "points", xy);
        page(room, docId, Integer.parseInt(pageId)).add(brush);
        log("draw", userId, brush);
        relay(room, null, ADD_ACTION, Json.obj("docId", docId, "pageId", Integer.parseInt(pageId), "brush", brush));
    }

    /** The teacher (userId) takes back their latest stroke on that page. */
    public synchronized void undo(String room, String userId, String docId, String pageId) {
        List<JsonObject> page = page(room, docId, Integer.parseInt(pageId));
        for (int i = page.size() - 1; i >= 0; i--) {
            if (String.valueOf(Json.integer(page.get(i), "uid")).equals(userId)) {
                JsonObject removed = page.remove(i);
                relay(room, null, UNDO, Json.obj("docId", docId, "pageId", Integer.parseInt(pageId),
                        "userId", Integer.parseInt(userId), "actionId", Json.integer(removed, "id")));
                return;
            }
        }
    }

    /** The teacher shows that page: the static-doodle notice to the room (and to those who log in later). */
    public synchronized void page(String room, String docId, String pageId) {
        JsonObject page = Json.obj("docId", docId, "pageId", Integer.parseInt(pageId));
        shown.put(room, page);
        for (Client c : new ArrayList<>(clients)) {
            if (room.equals(c.room)) send(c, notice(page));
        }
    }

    /** The teacher clears the pre-class doodle. */
    public synchronized void clear(String room) {
        clearPreClass(room, null);
    }

    /** The strokes kept for that page, as JSON (what the teacher sees). */
    public synchronized String strokes(String room, String docId, String pageId) {
        return Json.GSON.toJson(Json.array(page(room, docId, Integer.parseInt(pageId))));
    }

    /** Drops the room's connections, as a network failure does. */
    public synchronized void drop(String room) {
        for (Client c : new ArrayList<>(clients)) {
            if (room.equals(c.room)) close(c);
        }
    }

    // The clients' side.

    private void accept() {
        while (!server.isClosed()) {
            try {
                Client client = new Client(server.accept());
                synchronized (this) {
                    clients.add(client);
                }
                Thread reader = new Thread(() -> read(client), "whiteboard-client");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Reads the client's frames (by the length at each frame's start) until it goes. */
    private void read(Client client) {
        try {
            DataInputStream in = new DataInputStream(client.socket.getInputStream());
            while (true) {
                int length = in.readInt();
                if (length < 16 || length > 8 * 1024 * 1024) break;
                byte[] rest = new byte[length - 4];
                in.readFully(rest);
                ByteBuffer frame = ByteBuffer.wrap(rest);
                int cmd = frame.getInt();
                int req = frame.getInt();
                int bodyLength = frame.getInt();
                synchronized (this) {
                    if (cmd == CLEAR) {
                        if (client.room != null) clearPreClass(client.room, client);
                    } else {
                        String text = new String(rest, 12, Math.max(0, Math.min(bodyLength, rest.length - 12)), StandardCharsets.UTF_8);
                        on(client, cmd, req, text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject());
                    }
                }
            }
        } catch (IOException | RuntimeException ignored) {
            // gone, or a broken frame: the connection ends
        }
        synchronized (this) {
            close(client);
        }
    }

    private void on(Client client, int cmd, int req, JsonObject body) {
        if (cmd == LOGIN) {
            client.room = Json.string(body, "roomId");
            client.userId = Json.string(body, "userId");
            log("login", client.userId, body);
            boolean ok = client.room != null && !client.room.isEmpty();
            send(client, frame(LOGIN_ACK, req, Json.obj("code", ok ? 0 : 1)));
            if (ok && shown.containsKey(client.room)) send(client, notice(shown.get(client.room)));
            return;
        }
        if (cmd == HEARTBEAT) {
            send(client, frame(HEARTBEAT, req, new JsonObject()));
            return;
        }
        if (client.room == null) return;
        String docId = Json.string(body, "docId");
        int pageId = Json.integer(body, "pageId");
        switch (cmd) {
            case OPEN_PAGE:
                if (docId != null) {
                    send(client, frame(PAGE_DATA, req, Json.obj("docId", docId, "pageId", pageId,
                            "actions", Json.array(page(client.room, docId, pageId)))));
                }
                return;
            case ADD_ACTION:
            case REDO:
                if (docId == null || !body.has("brush")) return;
                page(client.room, docId, pageId).add(body.getAsJsonObject("brush"));
                break;
            case UNDO:
                if (docId == null) return;
                page(client.room, docId, pageId).removeIf(b -> Json.integer(b, "uid") == Json.integer(body, "userId")
                        && Json.integer(b, "id") == Json.integer(body, "actionId"));
                break;
            case MOUSE_MOVE:
                break;
            default:
                return;
        }
        log(cmd == ADD_ACTION ? "add" : cmd == REDO ? "redo" : cmd == UNDO ? "undo" : "pointer", client.userId, body);
        relay(client.room, client, cmd, body);
    }

    private void clearPreClass(String room, Client from) {
        strokes(room).keySet().removeIf(key -> key.startsWith(PRE_CLASS_DOC + "#"));
        log("clear", from == null ? "teacher" : from.userId, new JsonObject());
        byte[] clear = ByteBuffer.allocate(20).putInt(20).putInt(CLEAR).putInt(0).putInt(8).putInt(0).array();
        for (Client c : new ArrayList<>(clients)) {
            if (c != from && room.equals(c.room)) send(c, clear);
        }
    }

    private Map<String, List<JsonObject>> strokes(String room) {
        return rooms.computeIfAbsent(room, r -> new HashMap<>());
    }

    private List<JsonObject> page(String room, String docId, int pageId) {
        return strokes(room).computeIfAbsent(docId + "#" + pageId, k -> new ArrayList<>());
    }

    /** Sends a frame to the room's clients but one (from; null: all). */
    private void relay(String room, Client from, int cmd, JsonObject body) {
        byte[] frame = frame(cmd, 0, body);
        for (Client c : new ArrayList<>(clients)) {
            if (c != from && room.equals(c.room)) send(c, frame);
        }
    }

    private static byte[] frame(int cmd, int req, JsonObject body) {
        byte[] data = Json.GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        return ByteBuffer.allocate(16 + data.length).putInt(16 + data.length).putInt(cmd).putInt(req)
                .putInt(data.length).put(data).array();
    }

    private static byte[] notice(JsonObject page) {
        byte[] docId = Json.string(page, "docId").getBytes(StandardCharsets.UTF_8);
        int length = 16 + 4 + docId.length + 4;
        return ByteBuffer.allocate(length).putInt(length).putInt(STATIC_NOTICE).putInt(0).putInt(length - 16)
                .putInt(docId.length).put(docId).putInt(Json.integer(page, "pageId")).array();
    }

    private void send(Client client, byte[] frame) {
        try {
            OutputStream out = client.socket.getOutputStream();
            out.write(frame);
            out.flush();
        } catch (IOException e) {
            close(client);
        }
    }

    private void close(Client client) {
        try {
            client.socket.close();
        } catch (IOException ignored) {
        }
        clients.remove(client);
    }

    private static void log(String what, String userId, JsonObject body) {
        System.out.println("[whiteboard] " + what + " " + userId + " " + Json.GSON.toJson(body));
    }
}
