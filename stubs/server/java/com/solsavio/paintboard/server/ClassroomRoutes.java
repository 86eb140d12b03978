// Replacement of the school's backend for this project (the real one can't be had here), written
// from the app's callers: its routes, envelopes and field names are those the app reads.
package com.solsavio.paintboard.server;

import com.google.gson.JsonObject;

import java.net.URI;

/**
 * Entering one's own class from Home (RoomLauncher.enterClazz): vc2's classroom provider of a
 * class, which names the classroom SDK ("velmeren") and its room; the SDK then checks the room
 * with LiveRoomRoutes' check-room, which keeps the entry in {@code room_entries}.
 * <p>
 * Data: {@code class_rooms} (clazz_id, serial: the class's room in {@code live_rooms}).
 */
final class ClassroomRoutes implements BackendServer.RouteGroup {

    @Override
    public void register(BackendServer server) {
        Store store = server.store();

        // VC2Apis.getVcProvider: organization_id is the class id, app_id the user's role. For the
        // velmeren SDK the answer is its join arguments: host and port (the SDK's server: this
        // one), url (the room's serial), uid and nickname (the student).
        server.route("vc2", "GET", "api/v1/vc/provider", r -> {
            int classId = r.intParam("organization_id", 0);
            JsonObject clazz = store.byId("classes", classId);
            if (clazz == null || Json.integer(clazz, "student_id") != r.userId()) {
                return Reply.fail(4004, "课堂不存在");
            }
            JsonObject room = store.find("class_rooms", o -> Json.integer(o, "clazz_id") == classId);
            if (room == null) return Reply.fail(4004, "这节课没有教室");
            URI base = URI.create(server.baseUrl());
            return Reply.ok(Json.obj(
                    "provider", Json.string(clazz, "tool"),
                    "url", Json.string(room, "serial"),
                    "host", base.getHost(),
                    "port", String.valueOf(base.getPort()),
                    "new_port", null,
                    "uid", String.valueOf(r.userId()),
                    "nickname", Json.string(r.user, "nickname")));
        });
    }
}
