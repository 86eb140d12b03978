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

/**
 * Public live classes and their rooms: the open-class entrance (LiveEntranceActivity: a live token
 * and a nickname give the room's {@code mobile} link) and the classroom SDK's two room requests
 * (TKRoomManagerImpl's check-room and get-config, which the SDK sends to {@code paintboard.server}
 * without a host header).
 * <p>
 * Data: {@code live_rooms} (serial, roomname, roomtype, end_date: after that day the room is
 * expired, recordings: the playback paths) and {@code public_classes} (title, live_token,
 * room_serial). Each room entry the SDK's check passes is kept in {@code room_entries}.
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
