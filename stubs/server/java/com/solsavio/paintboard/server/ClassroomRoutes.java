// Replacement of the school's backend for this project (the real one can't be had here), written
// from the app's callers: its routes, envelopes and field names are those the app reads.
package com.solsavio.paintboard.server;

import com.google.gson.JsonObject;

import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Entering one's own class from Home (RoomLauncher.enterClazz): vc2's classroom provider of a
 * class, which names the classroom SDK ("velmeren") and its room; the SDK then checks the room
 * with LiveRoomRoutes' check-room, which keeps the entry in {@code room_entries}. A class of the
 * Cytato SDK ("cytato") then gets its room's join data from {@code api/v2/cytato/enter/info}
 * (its room in {@code cytato_rooms}, served by CytatoRoutes).
 * <p>
 * Home also logs the room's join and exit of that class (the Cytato rooms' events) in
 * {@code room_actions}.
 * <p>
 * Data: {@code class_rooms} (clazz_id, serial: the class's room in {@code live_rooms}).
 */
final class ClassroomRoutes implements BackendServer.RouteGroup {

    @Override
    public void register(BackendServer server) {
        Store store = server.store();

        // VC2Apis.getVcProvider: organization_id is the class id, app_id the user's role. For the
        // velmeren SDK the answer is its join arguments: host and port (the SDK's server: this
        // one), url (the room's serial), uid and nickname (the student). A patrol (role 3 or 4)
        // joins with the SDK's app link instead, its query the whole join.
        server.route("vc2", "GET", "api/v1/vc/provider", r -> {
            int classId = r.intParam("organization_id", 0);
            JsonObject clazz = store.byId("classes", classId);
            if (clazz == null || Json.integer(clazz, "student_id") != r.userId()) {
                return Reply.fail(4004, "课堂不存在");
            }
            if ("cytato".equals(Json.string(clazz, "tool"))) return Reply.ok(Json.obj("provider", "cytato"));
            JsonObject room = store.find("class_rooms", o -> Json.integer(o, "clazz_id") == classId);
            if (room == null) return Reply.fail(4004, "这节课没有教室");
            URI base = URI.create(server.baseUrl());
            int role = r.intParam("app_id", 2);
            String url = role != 3 && role != 4 ? Json.string(room, "serial")
                    : "yhctalkroom://?" + LiveRoomRoutes.roomQuery(server.baseUrl(), Json.string(room, "serial")) + "&userrole=" + role
                    + "&userid=" + r.userId() + "&nickname=" + URLEncoder.encode(Json.string(r.user, "nickname"), StandardCharsets.UTF_8);
            return Reply.ok(Json.obj(
                    "provider", Json.string(clazz, "tool"),
                    "url", url,
                    "host", base.getHost(),
                    "port", String.valueOf(base.getPort()),
                    "new_port", null,
                    "uid", String.valueOf(r.userId()),
                    "nickname", Json.string(r.user, "nickname")));
        });

        // LiveCloudApi.getLiveCloudProviderInfo (RoomLauncher.loadLiveCloudInfo): what the Cytato
        // SDK joins with: the room's class type and state (1 prepare, 2 ongoing, 3 over), its
        // institution and the student's token for the SDK's backend.
        server.route("apiv2", "GET", "api/v2/cytato/enter/info", r -> {
            int classId = r.intParam("clazz_id", 0);
            JsonObject clazz = store.byId("classes", classId);
            JsonObject room = CytatoRoutes.room(store, String.valueOf(classId));
            if (clazz == null || room == null || Json.integer(clazz, "student_id") != r.userId()) {
                return Reply.fail(4004, "课堂不存在");
            }
            return Reply.ok(Json.obj(
                    "avatar", Json.string(r.user, "avatar"),
                    "class_type", Json.string(room, "class_type"),
                    "clazz_id", classId,
                    "end_time", Json.string(clazz, "end_time"),
                    "institution_id", Json.integer(room, "institution_id"),
                    "nickname", Json.string(r.user, "nickname"),
                    "start_time", Json.string(clazz, "start_time"),
                    "status", Json.integer(room, "status"),
                    "students", Json.array(java.util.List.of()),
                    "teacher_id", Json.integer(clazz, "teacher_id"),
                    "textUrl", "",
                    "textUrlbackUp", "",
                    "title", Json.string(clazz, "title"),
                    "token_id", Json.string(r.user, "cytato_token"),
                    "user_id", r.userId(),
                    "user_role", "student"));
        });

        // LiveCloudApi.postLiveCloudActionLog: Home's log of the room's join (action 3) and exit
        // (action 4) of the class entered, kept in room_actions.
        server.route("apiv2", "POST", "api/v2/cytato/action", r -> {
            store.add("room_actions", Json.obj(
                    "action", r.intParam("action", 0),
                    "clazz_id", r.intParam("clazz_id", 0),
                    "user_id", r.intParam("user_id", 0),
                    "time", Store.now()));
            return Reply.ok(null);
        });
    }
}
