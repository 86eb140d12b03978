// Replacement of the live-classroom SDK's backend (com.cytato; the real one can't be had here),
// written from the SDK's callers: its routes, envelopes and field names are those the SDK reads.
package com.solsavio.paintboard.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static com.solsavio.paintboard.server.CytatoRoutes.bearer;
import static com.solsavio.paintboard.server.CytatoRoutes.body;
import static com.solsavio.paintboard.server.CytatoRoutes.fail;
import static com.solsavio.paintboard.server.CytatoRoutes.ok;
import static com.solsavio.paintboard.server.CytatoRoutes.room;

/**
 * The classroom SDK's routes of the small, large and group classes and of a finished class's
 * playback: the group class's group join and group stars, the teaching platform's stream of the
 * teacher (MS_BASEURL), the small class's group ranking page (URL.GROUP_RANK), the large class's
 * CDN lines, and the replay's permission, its join record and its mp4.
 * <p>
 * Data: the room's {@code groups} (the group class's: {group_id, group_name, group_users
 * [{user_id, name}]}; the small class's: {group_id, group_name, total_num, group_users [ids]}), its
 * {@code stars} by student, {@code ms_stream} (the teacher's stream id), {@code record_mode},
 * {@code replay_allowed_after} (the polls that are refused before the replay is allowed; absent:
 * never allowed) and {@code play_url}; {@code cytato_cdn}: whether each CDN serves its lines.
 */
final class CytatoLiveRoutes implements BackendServer.RouteGroup {

    @Override
    public void register(BackendServer server) {
        Store store = server.store();

        // DivideGroupBean: the group class's group of the student (the one that holds her, else the
        // smallest, which she joins); inner_seq_id is her place in it, 1 for the first to come.
        server.open(null, "POST", "lesson/group/join/{lesson_id}", r -> {
            JsonObject student = bearer(store, r);
            if (student == null) return fail("登录已失效");
            JsonObject room = room(store, r.param("lesson_id"));
            JsonArray groups = room == null || !room.has("groups") ? new JsonArray() : room.getAsJsonArray("groups");
            if (groups.size() == 0) return fail("本课没有分组");
            long id = Json.integer(student, "id");
            JsonObject group = null;
            for (JsonElement g : groups) {
                if (place(g.getAsJsonObject(), id) > 0) group = g.getAsJsonObject();
            }
            if (group == null) {
                for (JsonElement g : groups) {
                    if (group == null || users(g.getAsJsonObject()).size() < users(group).size()) group = g.getAsJsonObject();
                }
                users(group).add(Json.obj("user_id", id, "name", Json.string(student, "nickname")));
            }
            JsonObject joined = Json.copy(group);
            joined.addProperty("inner_seq_id", place(group, id));
            joined.addProperty("flag", 0);
            return ok(Json.obj("group", joined));
        });

        // RoomViewModel.getGroupAwardInfo: the stars of the student's group's members.
        server.open(null, "GET", "lesson/group/getaward/{lesson_id}", r -> {
            JsonObject student = bearer(store, r);
            if (student == null) return fail("登录已失效");
            JsonObject room = room(store, r.param("lesson_id"));
            if (room == null) return fail("课堂不存在");
            JsonArray count = new JsonArray();
            for (JsonElement g : room.getAsJsonArray("groups")) {
                if (place(g.getAsJsonObject(), Json.integer(student, "id")) == 0) continue;
                for (JsonElement u : users(g.getAsJsonObject())) {
                    String uid = u.getAsJsonObject().get("user_id").getAsString();
                    count.add(Json.obj("id", Long.parseLong(uid), "count", Json.integer(stars(room), uid)));
                }
            }
            return ok(Json.obj("count", count));
        });

        // GroupClassRoomPresenter.getMsRtmp: the teacher's stream on the teaching platform, for the
        // platform's app only (its User-Agent "Android/<model> zhiboyun/<version>").
        server.open(null, "POST", "phoenix/live_stream", r -> {
            String agent = r.headers.getFirst("User-Agent");
            JsonObject room = room(store, body(r, "we_lesson_id"));
            if (agent == null || !agent.matches("Android/.+ zhiboyun/[0-9.]+")) {
                return Reply.json(200, Json.obj("status_code", 403, "meta", Json.obj("code", 403, "msg", "客户端不支持")));
            }
            if (room == null || !room.has("ms_stream")) {
                return Reply.json(200, Json.obj("status_code", 404, "meta", Json.obj("code", 404, "msg", "老师未开播")));
            }
            // One line, on this server's port: no RTMP is spoken here, the engine's stand-in only reaches its host.
            String streamId = Json.string(room, "ms_stream");
            JsonArray records = new JsonArray();
            records.add(Json.obj("RTMP", "rtmp" + server.baseUrl().substring(4) + "/live/" + streamId));
            JsonObject live = Json.obj("streamId", streamId, "status", 1, "liveRecords", records);
            return Reply.json(200, Json.obj("status_code", 200, "meta", Json.obj("code", 0, "msg", "ok"),
                    "data", Json.obj("teacherLive", live)));
        });

        // SmallClassGroupRankPage: the small class's groups by their members' stars.
        server.open(null, "GET", "grouprank/index.html", r -> {
            JsonObject room = room(store, r.param("lessonId"));
            if (room == null || store.find("students", s -> r.param("token").equals(Json.string(s, "cytato_token"))) == null) {
                return Reply.http(403, "登录已失效");
            }
            List<Object[]> rank = new ArrayList<>();
            for (JsonElement g : room.getAsJsonArray("groups")) {
                int sum = 0;
                for (JsonElement u : g.getAsJsonObject().getAsJsonArray("group_users")) sum += Json.integer(stars(room), u.getAsString());
                rank.add(new Object[]{Json.string(g.getAsJsonObject(), "group_name"), sum});
            }
            rank.sort((a, b) -> (int) b[1] - (int) a[1]);
            StringBuilder list = new StringBuilder();
            for (Object[] g : rank) list.append("<li>").append(g[0]).append(" ").append(g[1]).append("★</li>");
            return Reply.bytes("text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                    + "<title>小组排行榜</title></head><body><ol>" + list + "</ol></body></html>").getBytes(StandardCharsets.UTF_8));
        });

        // The large class's CDN lines (the room config's new_pull_list): the teacher's live stream
        // as FLV, from each CDN that serves (cytato_cdn).
        server.open(null, "GET", "live/{cdn}/{stream}", r -> {
            if (!Json.bool(store.object("cytato_cdn"), r.param("cdn"))) return Reply.http(404, "线路不可用");
            return Reply.bytes("video/x-flv", new byte[]{'F', 'L', 'V', 1, 5, 0, 0, 0, 9, 0, 0, 0, 0});
        });

        // RoomViewModel.getReplayDetail: whether the replay may be watched yet (ReplayVideoState);
        // each poll before replay_allowed_after is refused.
        server.open(null, "POST", "app/class/replay/allow", r -> {
            JsonObject room = room(store, body(r, "lesson_id"));
            if (room == null) return fail("课堂不存在");
            int polls;
            synchronized (store) {
                polls = Json.integer(room, "replay_polls") + 1;
                room.addProperty("replay_polls", polls);
            }
            boolean allowed = room.has("replay_allowed_after") && polls > Json.integer(room, "replay_allowed_after");
            return Reply.json(200, Json.obj("status_code", allowed ? 200 : 202, "data", new JsonObject(),
                    "meta", Json.obj("code", allowed ? 0 : 1, "msg", allowed ? "ok" : "回放生成中，请稍后再来")));
        });

        // ApiJoinRoom: the class's record (JoinRoomResult); record_mode "4" is the new replay.
        server.open(null, "POST", "lewaijiao/class/join", r -> {
            JsonObject room = room(store, body(r, "id"));
            if (bearer(store, r) == null || room == null) return Reply.json(200, Json.obj("status", "fail", "message", "课堂不存在"));
            return Reply.json(200, Json.obj("status", "ok", "message", "ok", "data", Json.obj("id", body(r, "id"),
                    "status", Json.integer(room, "status"), "record_mode", Json.string(room, "record_mode"))));
        });

        // The replays' mp4 files (the room config's replayServerUrl and its backup line), from stubs/server/media.
        for (String line : List.of("replay", "replay-backup")) {
            server.open(null, "GET", "media/" + line + "/{name}", r -> CoursewareRoutes.media(r.param("name")));
        }
    }

    private static JsonArray users(JsonObject group) {
        if (!group.has("group_users")) group.add("group_users", new JsonArray());
        return group.getAsJsonArray("group_users");
    }

    /** The student's place in the group (from 1), 0 when she isn't in it. */
    private static int place(JsonObject group, long id) {
        JsonArray users = users(group);
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).getAsJsonObject().get("user_id").getAsLong() == id) return i + 1;
        }
        return 0;
    }

    private static JsonObject stars(JsonObject room) {
        return room.has("stars") ? room.getAsJsonObject("stars") : new JsonObject();
    }
}
