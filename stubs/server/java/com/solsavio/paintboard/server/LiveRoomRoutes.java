// Replacement of the school's backend for this project (the real one can't be had here), written
// from the app's callers: its routes, envelopes and field names are those the app reads.
package com.solsavio.paintboard.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Map;

/**
 * Public live classes and their rooms: the open-class entrance (LiveEntranceActivity: a live token
 * and a nickname give the room's {@code mobile} link) and the classroom SDK's two room requests
 * (TKRoomManagerImpl's check-room and get-config, which the SDK sends to {@code paintboard.server}
 * without a host header).
 * <p>
 * Data: {@code live_rooms} (serial, roomname, roomtype, end_date: after that day the room is
 * expired, recordings: the playback paths, liveRtmp: a live class's stream) and
 * {@code public_classes} (title, live_token, room_serial). Each room entry the SDK's check passes is
 * kept in {@code room_entries}.
 * <p>
 * The rooms' signalling (the config names this server): {@code room_users} (serial, peerid,
 * nickname, role, publishstate, raisehand, ...: who is in the room), {@code room_msgs} (serial,
 * name, data: the room's kept messages, ClassBegin while the class runs), {@code room_files} (the
 * room's documents) and {@code room_recordings} (path, title, duration).
 */
final class LiveRoomRoutes implements BackendServer.RouteGroup {

    /** The message of a token that names no public class (the app shows it under the form). */
    static final String NO_SUCH_TOKEN = "直播码不存在, 请检查后重试";

    @Override
    public void register(BackendServer server) {
        Store store = server.store();

        // ApiService2.getPublicClass (a token with "=") and OmoApis.getPublicLiveClass (any other
        // token; sent without the user's token): the room's links for that token and nickname.
        BackendServer.Handler entrance = r -> {
            String code = r.param("code");
            String nickname = r.param("nickname");
            JsonObject publicClass = code == null ? null
                    : store.find("public_classes", c -> code.trim().equals(Json.string(c, "live_token")));
            if (publicClass == null) return Reply.fail(4004, NO_SUCH_TOKEN);
            if (nickname == null || nickname.trim().isEmpty()) return Reply.fail(4001, "请输入昵称");
            String query = roomQuery(server.baseUrl(), Json.string(publicClass, "room_serial"))
                    + "&nickname=" + encode(nickname.trim()) + "&userrole=2";
            return Reply.ok(Json.obj(
                    "pc", server.baseUrl() + "/room/enter?" + query + "&client=pc",
                    "mobile", server.baseUrl() + "/room/enter?" + query));
        };
        server.open("apiv2", "GET", "api/v2/open_class/entrance", entrance);
        server.open("omo", "GET", "api/v1/open_class/entrance", entrance);

        // TKRoomManagerImpl.step1Checkroom: the join arguments, form-encoded. result 0 with the
        // room, else the room's error code (4007: no such room, 3003: the room has expired).
        server.open(null, "POST", "room/checkroom", r -> {
            JsonObject room = room(store, r.param("serial"));
            if (room == null) return Reply.json(200, Json.obj("result", 4007));
            JsonObject view = Json.without(room, "id", "end_date", "recordings");
            String end = Json.string(room, "end_date");
            if (end != null && LocalDate.parse(end).isBefore(LocalDate.now(Store.ZONE))) {
                return Reply.json(200, Json.obj("result", 3003, "room", view));
            }
            String path = r.param("path");
            if (path != null && !contains(room.getAsJsonArray("recordings"), path)) {
                return Reply.json(200, Json.obj("result", 4007));
            }
            String userId = r.param("userid") == null ? "" : r.param("userid");
            store.add("room_entries", Json.obj(
                    "serial", Json.string(room, "serial"),
                    "nickname", r.param("nickname"),
                    "userid", userId,
                    "playback", path != null,
                    "path", path,
                    "time", Store.now()));
            return Reply.json(200, Json.obj(
                    "result", 0,
                    "room", view,
                    "roomrole", r.intParam("userrole", 2),
                    "nickname", r.param("nickname") == null ? "" : r.param("nickname"),
                    "thirdid", userId));
        });

        // TKRoomManagerImpl.step2GetConfig: the room's signalling server (this server; the
        // stand-in room makes no connection to it). A playback's room id is "<serial>_<peer>:playback".
        server.open(null, "GET", "room/getconfig", r -> {
            String serial = r.param("serial") == null ? "" : r.param("serial");
            if (serial.contains("_")) serial = serial.substring(0, serial.indexOf('_'));
            if (room(store, serial) == null) return Reply.http(404, "没有这个教室: " + serial);
            URI base = URI.create(server.baseUrl());
            JsonObject addr = Json.obj("signaladdr", base.getHost(), "signalport", base.getPort() - 1,
                    "change", "", "name", "本地", "docaddr", new JsonArray());
            JsonArray list = new JsonArray();
            list.add(addr);
            return Reply.json(200, Json.obj("newcourseaddr", list, "selfip", "127.0.0.1"));
        });

        // TKRoomManagerImpl's signalling, as each user's client sends it: its join and any change
        // of a user's properties (the form's other keys), a leave or an eviction, the room's kept
        // messages; each client polls the room's state.
        server.open(null, "GET", "room/state", r -> Reply.json(200, state(store, r.param("serial"))));
        server.open(null, "POST", "room/user", r -> {
            String serial = r.param("serial");
            String peer = r.param("peerid");
            if (room(store, serial) == null || peer == null) return Reply.http(404, "没有这个教室或用户");
            store.update(() -> {
                JsonObject user = roomRecord(store, "room_users", serial, "peerid", peer);
                if (user == null) user = store.add("room_users", Json.obj("serial", serial, "peerid", peer, "role", 2, "publishstate", 0));
                for (Map.Entry<String, String> e : r.form.entrySet()) {
                    String v = e.getValue();
                    boolean text = e.getKey().equals("nickname") || e.getKey().equals("serial") || e.getKey().equals("peerid");
                    user.add(e.getKey(), text ? Json.of(v) : v.equals("true") || v.equals("false")
                            ? Json.of(Boolean.parseBoolean(v)) : v.matches("-?\\d+") ? Json.of(Integer.parseInt(v)) : Json.of(v));
                }
            });
            return Reply.json(200, state(store, serial));
        });
        server.open(null, "POST", "room/leave", r -> {
            JsonObject user = roomRecord(store, "room_users", r.param("serial"), "peerid", r.param("peerid"));
            if (user != null) store.remove("room_users", user);
            return Reply.json(200, state(store, r.param("serial")));
        });
        server.open(null, "POST", "room/pubmsg", r -> {
            String serial = r.param("serial");
            if (room(store, serial) == null || r.param("name") == null) return Reply.http(404, "没有这个教室");
            store.update(() -> {
                JsonObject msg = roomRecord(store, "room_msgs", serial, "name", r.param("name"));
                if (msg == null) msg = store.add("room_msgs", Json.obj("serial", serial, "name", r.param("name")));
                msg.addProperty("data", r.param("data") == null ? "" : r.param("data"));
            });
            return Reply.json(200, state(store, serial));
        });
        server.open(null, "POST", "room/delmsg", r -> {
            JsonObject msg = roomRecord(store, "room_msgs", r.param("serial"), "name", r.param("name"));
            if (msg != null) store.remove("room_msgs", msg);
            return Reply.json(200, state(store, r.param("serial")));
        });

        // A live class's stream (a room's liveRtmp): on air while the room's class runs.
        server.open(null, "GET", "live/{name}", r -> {
            String name = r.param("name");
            String serial = name.contains(".") ? name.substring(0, name.indexOf('.')) : name;
            if (roomRecord(store, "room_msgs", serial, "name", "ClassBegin") == null) return Reply.http(404, "直播尚未开始");
            return Reply.bytes("video/x-flv", "FLV".getBytes(StandardCharsets.UTF_8));
        });
    }

    /** What a client of the room hears: its users, kept messages (name: data), documents and recordings. */
    private static JsonObject state(Store store, String serial) {
        JsonArray users = new JsonArray();
        JsonObject msgs = new JsonObject();
        JsonArray files = new JsonArray();
        JsonArray recordings = new JsonArray();
        JsonObject room = room(store, serial);
        if (room == null) return Json.obj("users", users, "msgs", msgs, "files", files, "recordlist", recordings);
        for (JsonObject u : store.where("room_users", o -> serial.equals(Json.string(o, "serial")))) users.add(Json.without(u, "id", "serial"));
        for (JsonObject m : store.where("room_msgs", o -> serial.equals(Json.string(o, "serial")))) msgs.add(Json.string(m, "name"), m.get("data"));
        for (JsonObject f : store.where("room_files", o -> serial.equals(Json.string(o, "serial")))) files.add(Json.without(f, "id", "serial"));
        if (room.has("recordings")) {
            for (JsonElement e : room.getAsJsonArray("recordings")) {
                JsonObject rec = store.find("room_recordings", o -> e.getAsString().equals(Json.string(o, "path")));
                recordings.add(Json.obj("path", e.getAsString(), "record_title", rec == null ? e.getAsString() : Json.string(rec, "title"),
                        "duration_text", rec == null ? "" : Json.string(rec, "duration")));
            }
        }
        return Json.obj("users", users, "msgs", msgs, "files", files, "recordlist", recordings);
    }

    /** The record of that room's table whose key has that value. */
    private static JsonObject roomRecord(Store store, String table, String serial, String key, String value) {
        return serial == null || value == null ? null
                : store.find(table, o -> serial.equals(Json.string(o, "serial")) && value.equals(Json.string(o, key)));
    }

    /** The room's join query: host, port and serial (the SDK sends its requests to this server). */
    static String roomQuery(String baseUrl, String serial) {
        URI base = URI.create(baseUrl);
        return "host=" + base.getHost() + "&port=" + base.getPort() + "&serial=" + encode(serial);
    }

    private static JsonObject room(Store store, String serial) {
        return serial == null ? null : store.find("live_rooms", o -> serial.equals(Json.string(o, "serial")));
    }

    private static boolean contains(JsonArray values, String value) {
        if (values == null) return false;
        for (JsonElement e : values) if (value.equals(e.getAsString())) return true;
        return false;
    }

    private static String encode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
