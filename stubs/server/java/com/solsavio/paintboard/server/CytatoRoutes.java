// Replacement of the live-classroom SDK's backend (com.cytato; the real one can't be had here),
// written from the SDK's callers: its routes, envelopes and field names are those the SDK reads.
package com.solsavio.paintboard.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The classroom SDK's REST API (the hosts of {@code com.cytato.livecore.URL}, which its
 * {@code cytato.server} setting points here): what entering a room calls (ApiManger.getChannel:
 * the user config, the room config at the user config's business server, the small-class groups
 * and the control channel's address), then the teacher's stream config, the log-upload switch, the
 * replay detail, the light-level enrolment, the star totals and the telemetry GETs, kept in
 * {@code cytato_reports}.
 * <p>
 * Answers are in the SDK's envelope {status, msg, data}, where a non-zero status with data is
 * success (HttpResultFunc). The signed requests (ini/user, ini/class) carry
 * sign = MD5(MD5(sorted k=v&amp;...) + secret) of the parameters that RequestParam signs, checked
 * with the data's {@code cytato.api_secret}; the Bearer routes take the token that the app's
 * {@code api/v2/cytato/enter/info} hands out (a student's {@code cytato_token}).
 * <p>
 * Data: {@code cytato} (api_secret, room_config: the room config, teacher_config),
 * {@code cytato_rooms} (a class's room: the SDK's class type, state, institution, groups and
 * overrides of the room config).
 */
final class CytatoRoutes implements BackendServer.RouteGroup {

    @Override
    public void register(BackendServer server) {
        Store store = server.store();

        // RequestParam.getUserInfoParam: the user config; its business server is this server.
        server.open(null, "POST", "service/ini/user", r -> {
            if (!signed(store, r)) return fail("签名错误");
            JsonObject student = store.byId("students", Integer.parseInt(body(r, "user_id")));
            if (student == null || Json.string(student, "cytato_token") == null) return fail("用户不存在");
            String base = server.baseUrl();
            return ok(Json.obj("businessServerUrl", base, "reportServerUrl", base, "uploadVideoServerUrl", base));
        });

        // RequestParam.getRoomInfoReq: the room config (RoomLevelConfigInfo), the data's
        // room_config with the room's own overrides.
        server.open(null, "POST", "service/ini/class", r -> {
            if (!signed(store, r)) return fail("签名错误");
            JsonObject room = room(store, body(r, "room_id"));
            if (room == null) return fail("课堂不存在");
            JsonObject config = Json.copy(store.object("cytato").getAsJsonObject("room_config"));
            if (room.has("config")) {
                for (Map.Entry<String, JsonElement> e : room.getAsJsonObject("config").entrySet()) config.add(e.getKey(), e.getValue());
            }
            // The whiteboard: the server that runs with this backend (WhiteboardServer).
            config.addProperty("scribbleport", String.valueOf(server.whiteboard().port()));
            return ok(config);
        });

        // ApiService.requestSmallClassGroupInfo: the small class's groups (lesson_id: the class UUID).
        server.open(null, "GET", "lesson/smallgroup/list/{lesson_id}", r -> {
            if (bearer(store, r) == null) return fail("登录已失效");
            JsonObject room = room(store, r.param("lesson_id"));
            if (room == null) return fail("课堂不存在");
            return ok(room.has("groups") ? room.get("groups") : new JsonArray());
        });

        // RequestParam.getChannelReq: the control channel's address (ChannelServer's).
        server.open(null, "GET", "service/chat", r -> room(store, r.param("l")) == null
                ? fail("课堂不存在") : ok(server.channel().url()));

        // ApiManger.getTeacherConfig: the teacher's stream settings (StreamConfig).
        server.open(null, "POST", "client/get/teacher/config",
                r -> ok(store.object("cytato").get("teacher_config")));

        // ApiManger.getUploadInfo: whether the client uploads its log (UploadLogFileInfo, bare).
        server.open(null, "POST", "tool/clientcontroldebug", r -> {
            JsonObject room = room(store, body(r, "lesson_id"));
            boolean upload = Json.bool(room, "log_upload");
            return Reply.json(200, Json.obj("sign", upload ? 1 : 0, "upload", upload ? "1" : "0",
                    "time", Store.now(), "msg", "ok", "status", "ok"));
        });

        // ApiManger.getReplayResult: the replay of a class (ReplayResult), from the room's play_url.
        server.open(null, "POST", "stream/info", r -> {
            if (bearer(store, r) == null) return fail("登录已失效");
            JsonObject room = room(store, body(r, "lesson_id"));
            if (room == null) return fail("课堂不存在");
            String playUrl = Json.string(room, "play_url");
            return ok(Json.obj("status", playUrl == null ? 0 : 1, "lesson_id", body(r, "lesson_id"), "play_url", playUrl));
        });

        // ApiManger.signUpStudent: a light-level room's enrolment, kept in cytato_roll.
        server.open(null, "POST", "roll/addstudent", r -> {
            if (bearer(store, r) == null) return fail("登录已失效");
            store.add("cytato_roll", Json.obj("action", "addstudent", "lesson_id", body(r, "lesson_id"),
                    "user_id", body(r, "user_id"), "time", Store.now()));
            return ok("");
        });

        // ApiManger.getAward / getAllAward: the star totals of a class, from the room's stars (by
        // student id): target_id "all" gives every student's, else that student's.
        server.open(null, "GET", "nova/lesson/{classId}/award", r -> {
            JsonObject room = room(store, r.param("classId"));
            if (room == null) return fail("课堂不存在");
            JsonObject stars = room.has("stars") ? room.getAsJsonObject("stars") : new JsonObject();
            String target = r.param("target_id");
            if (!"all".equals(target)) {
                return ok(Json.obj("count", Json.obj("id", Long.parseLong(target), "count", Json.integer(stars, target))));
            }
            JsonArray all = new JsonArray();
            for (String id : stars.keySet()) all.add(Json.obj("id", Long.parseLong(id), "count", Json.integer(stars, id)));
            return ok(Json.obj("count", all));
        });

        // Reporter and ChannelReporter: the telemetry GETs, kept (gif and query) in cytato_reports.
        for (String gif : List.of("critical.gif", "common.gif", "device.gif", "netQuality.gif", "mediaDevice.gif")) {
            server.open(null, "GET", gif, r -> {
                store.add("cytato_reports", Json.obj("gif", gif, "query", r.query, "time", Store.now()));
                return Reply.bytes("image/gif", new byte[0]);
            });
        }
    }

    static Reply ok(Object data) {
        return Reply.json(200, Json.obj("status", 1, "msg", "ok", "data", data));
    }

    static Reply fail(String msg) {
        return Reply.json(200, Json.obj("status", 0, "msg", msg, "data", null));
    }

    /** A value of the request's JSON body (the SDK sends its parameters as a JSON map). */
    static String body(Request r, String key) {
        return r.json == null ? null : Json.string(r.json.getAsJsonObject(), key);
    }

    /** The room of a class, by its id or its UUID ("classId_institutionId"). */
    static JsonObject room(Store store, String classId) {
        if (classId == null) return null;
        String id = classId.contains("_") ? classId.substring(0, classId.indexOf('_')) : classId;
        return store.find("cytato_rooms", o -> id.equals(Json.string(o, "clazz_id")));
    }

    /** The student whose token (one that enter/info handed out) comes as "Bearer ..."; null for none. */
    static JsonObject bearer(Store store, Request r) {
        String auth = r.headers.getFirst("Authorization");
        if (auth == null || !auth.startsWith("Bearer ")) return null;
        String token = auth.substring(7);
        return store.find("students", s -> token.equals(Json.string(s, "cytato_token")));
    }

    /** RequestParam.generateSign over the body without sign (and agora_upgrade, added after signing). */
    static boolean signed(Store store, Request r) {
        if (r.json == null) return false;
        Map<String, String> sorted = new TreeMap<>();
        for (Map.Entry<String, JsonElement> e : r.json.getAsJsonObject().entrySet()) {
            if (!e.getKey().equals("sign") && !e.getKey().equals("agora_upgrade")) sorted.put(e.getKey(), e.getValue().getAsString());
        }
        StringBuilder base = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            if (base.length() > 0) base.append('&');
            base.append(e.getKey()).append('=').append(e.getValue());
        }
        String sign = md5(md5(base.toString()) + Json.string(store.object("cytato"), "api_secret"));
        return sign.equals(body(r, "sign"));
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
