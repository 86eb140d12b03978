// Replacement of the school's backend for this project (the real one can't be had here), written
// from the app's callers: its routes, envelopes and field names are those the app reads.
package com.solsavio.paintboard.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

/**
 * The class detail screen (OmoClassDetailActivity) and what it opens: cancelling a class, the
 * replays, the lesson materials (by class id and by material id), the OMO homework, and the
 * teacher evaluations (written and read back, v3 on apiv2 and v4 on omo).
 * <p>
 * Data: a class record's {@code videos} ({@code video_normal}, {@code app_video_playback}) are its
 * replays; a material's {@code prepare_materials} its pre-class materials; {@code homework} (with
 * {@code clazz_id}, {@code student_id}, {@code finish_status}) the OMO homework.
 */
final class ClassDetailRoutes implements BackendServer.RouteGroup {

    /** The attendance of a cancelled class (LessonLabels: 5 "取消"). */
    static final int CANCELLED = 5;

    @Override
    public void register(BackendServer server) {
        Store store = server.store();
        Views views = new Views(store);

        // A small page of the server's own, for the materials that open in a web view or the browser
        // (a pptx's converted pages, a url material).
        server.open(null, "GET", "pages/{name}", r -> Reply.bytes("text/html; charset=utf-8",
                ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + r.param("name")
                        + "</title></head><body><h1>色彩课件</h1><img src=\"/media/page-1.png\"></body></html>")
                        .getBytes(java.nio.charset.StandardCharsets.UTF_8)));

        // ApiService2.cancelClasses: the student cancels classes of theirs that are still to come
        // (attendance 1, one-to-one class_type 1), if the school allows it and the start is at
        // least cancel_limit minutes ahead.
        server.route("apiv2", "POST", "api/v2/cancel/classes", r -> {
            JsonObject settings = store.object("school_settings");
            if (!Json.bool(settings, "open_cancel_class")) return Reply.fail(4001, "学校未开放取消课程");
            String ids = r.param("class_ids");
            if (ids == null || ids.isEmpty()) return Reply.fail(4002, "缺少 class_ids");
            int limit = Json.integer(settings, "cancel_limit");
            String latest = LocalDateTime.parse(Store.now(), Store.DATE_TIME).plusMinutes(limit).format(Store.DATE_TIME);
            List<JsonObject> found = new ArrayList<>();
            for (String id : ids.split(",")) {
                int classId;
                try {
                    classId = Integer.parseInt(id.trim());
                } catch (NumberFormatException e) {
                    return Reply.fail(4002, "课程不存在: " + id);
                }
                JsonObject c = store.byId("classes", classId);
                if (c == null || Json.integer(c, "student_id") != r.userId()) return Reply.fail(4004, "课程不存在: " + id);
                if (Json.integer(c, "attendance") != 1 || Json.integer(c, "class_type") != 1)
                    return Reply.fail(4005, "该课程不能取消");
                if (Json.string(c, "start_time").compareTo(latest) < 0) return Reply.fail(4006, "取消时间已过");
                found.add(c);
            }
            store.update(() -> {
                for (JsonObject c : found) c.addProperty("attendance", CANCELLED);
            });
            return Reply.ok("取消成功");
        });

        // ApiService2.getClassVideo: an online class's replays (ClassVideo).
        server.route("apiv2", "GET", "api/v2/clazz/replays", r -> {
            JsonObject c = store.byId("classes", r.intParam("clazz_id", 0));
            if (c == null || Json.integer(c, "student_id") != r.userId()) return Reply.fail(4004, "课程不存在");
            JsonObject v = c.has("videos") ? c.getAsJsonObject("videos") : new JsonObject();
            JsonArray normal = new JsonArray();
            int n = 0;
            for (String url : strings(v, "video_normal")) normal.add(Json.obj("id", ++n, "url", url));
            return Reply.ok(Json.obj("video_playback", Json.array(jsonStrings(strings(v, "app_video_playback"))),
                    "video_normal", normal, "video_deleted", new JsonArray(),
                    "app_video_playback", Json.array(jsonStrings(strings(v, "app_video_playback")))));
        });

        // OmoApis.getClassVideo: an OMO class's replays (OmoClassVideo).
        server.route("omo", "GET", "api/v1/clazz/{classId}/replay", r -> {
            JsonObject c = store.byId("omo_classes", r.intParam("classId", 0));
            if (c == null || Json.integer(c, "student_id") != r.userId()) return Reply.fail(4004, "课程不存在");
            JsonObject v = c.has("videos") ? c.getAsJsonObject("videos") : new JsonObject();
            JsonArray normal = new JsonArray();
            int n = 0;
            for (String url : strings(v, "video_normal")) {
                n++;
                normal.add(Json.obj("id", n, "video_url", url, "order_base", n));
            }
            JsonArray playback = new JsonArray();
            for (String url : strings(v, "app_video_playback")) playback.add(Json.obj("video_url", url, "app_video_url", url));
            return Reply.ok(Json.obj("video_playback", playback, "video_normal", normal));
        });

        // ApiService2.getMaterialByClassId: the materials of an online class (a list of Material).
        server.route("apiv2", "GET", "api/v3/class/{classId}/materials", r -> {
            JsonObject c = store.byId("classes", r.intParam("classId", 0));
            if (c == null) return Reply.fail(4004, "课程不存在");
            JsonObject m = views.material(Json.integer(c, "material_id"));
            if (m == null) return Reply.fail(4123, "未关联上课教材");
            JsonArray list = new JsonArray();
            list.add(m);
            return Reply.ok(list);
        });

        // OmoApis.getMaterialByClassId: the materials of an OMO class (LessonMaterial: the lesson's
        // materials and the class's own).
        server.route("omo", "GET", "api/v1/classes/{classId}/materials", r -> {
            JsonObject c = store.byId("omo_classes", r.intParam("classId", 0));
            if (c == null) return Reply.fail(4004, "课程不存在");
            JsonArray list = new JsonArray();
            JsonObject m = views.material(Json.integer(c, "material_id"));
            if (m != null) list.add(m);
            return Reply.ok(Json.obj("lesson", Json.obj("materials", list), "materials", new JsonArray()));
        });

        // VC2Apis.getMaterialByMaterialId: how to show one material (MaterialPreview: its extension
        // with the leading dot the app matches on, and its page images, or its file).
        server.route("vc2", "GET", "api/v1/materials/{materialId}/preview", r -> {
            JsonObject m = store.byId("materials", r.intParam("materialId", 0));
            if (m == null) return Reply.fail(4141, "课件不存在");
            String ext = Json.string(m, "ext");
            if (ext == null) ext = "";
            if (!ext.isEmpty() && !ext.startsWith(".")) ext = "." + ext;
            List<String> urls = strings(m, "preview_url");
            if (urls.isEmpty() && Json.string(m, "file") != null) urls = List.of(Json.string(m, "file"));
            return Reply.ok(Json.obj("ext", ext, "url", Json.array(jsonStrings(urls))));
        });

        // OmoApis.getHomework / getHomeworkResult: the student's homework of a class, by
        // finish_status (1 not submitted, 2 submitted: AnsweredHomework, 3 the rest).
        server.route("omo", "GET", "api/v1/user/{userId}/homework", r -> {
            int userId = r.intParam("userId", r.userId());
            int classId = r.intParam("clazz_id", 0);
            String status = r.param("finish_status");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject h : store.where("homework", h -> Json.integer(h, "student_id") == userId
                    && (classId == 0 || Json.integer(h, "clazz_id") == classId)
                    && (status == null || status.equals(String.valueOf(Json.integer(h, "finish_status")))))) {
                JsonObject hw = Json.obj("id", Json.integer(h, "id"), "createTime", Json.string(h, "create_time"),
                        "lastUpdate", Json.string(h, "create_time"), "name", Json.string(h, "name"),
                        "clazzId", Json.integer(h, "clazz_id"), "createdById", Json.integer(h, "teacher_id"),
                        "startDate", Json.string(h, "start_date"), "endDate", Json.string(h, "end_date"),
                        "homeworkType", 1, "homeworkStatus", Json.integer(h, "homework_status"), "selectRoom", false);
                if (Json.integer(h, "finish_status") == 2) {
                    out.add(Json.obj("id", Json.integer(h, "id"), "createTime", Json.string(h, "create_time"),
                            "lastUpdate", Json.string(h, "submit_time"), "userId", userId, "homeworkId", Json.integer(h, "id"),
                            "finishDate", Json.string(h, "submit_time"), "score", 0.0, "isSubmit", true, "isReview", false,
                            "submitTime", Json.string(h, "submit_time"), "homework", hw));
                } else {
                    out.add(hw);
                }
            }
            return Reply.page(out, r.intParam("page", 1), r.intParam("page_size", 20));
        });

        // ApiService2.getTeacherEvaluation: one evaluation (ClazzEvaluationInfo) of the student's.
        server.route("apiv2", "GET", "api/v2/teacher_evaluation_v2/{evaluation_id}", r -> {
            JsonObject e = store.byId("evaluations", r.intParam("evaluation_id", 0));
            if (e == null || Json.integer(e, "student_id") != r.userId()) return Reply.fail(4004, "评价不存在");
            return Reply.ok(evaluationInfo(store, views, e));
        });

        // ApiService2.writeTeacherEvaluation: a v3 evaluation of an online class.
        server.route("apiv2", "POST", "api/v2/teacher_evaluation_v2s", r -> {
            JsonObject c = store.byId("classes", r.intParam("clazz_id", 0));
            if (c == null || Json.integer(c, "student_id") != r.userId()) return Reply.fail(4004, "课程不存在");
            String[] keys = {"internet", "material", "affinity", "interactive", "material_completion",
                    "material_difficulty", "speed_speech"};
            return write(store, r, c, keys, r.param("version") == null ? 3 : r.intParam("version", 3));
        });

        // OmoApis.writeTeacherEvaluation: a v4 evaluation of an OMO class.
        server.route("omo", "POST", "api/v1/teacher_evaluation_v2s", r -> {
            JsonObject c = store.byId("omo_classes", r.intParam("clazz_id", 0));
            if (c == null || Json.integer(c, "student_id") != r.userId()) return Reply.fail(4004, "课程不存在");
            String[] keys = {"v4_dimension1", "v4_dimension2", "v4_dimension3", "v4_dimension4", "v4_dimension5"};
            return write(store, r, c, keys, 4);
        });
    }

    /** Stores an evaluation of the class by the student, once; every rating must be given. */
    private static Reply write(Store store, Request r, JsonObject clazz, String[] keys, int version) {
        int classId = Json.integer(clazz, "id");
        if (store.find("evaluations", e -> Json.integer(e, "clazz_id") == classId
                && Json.integer(e, "student_id") == r.userId()) != null) return Reply.fail(4007, "已经评价过了");
        JsonObject e = Json.obj("clazz_id", classId, "student_id", r.userId(), "version", version);
        for (String k : keys) e.addProperty(k, r.intParam(k, 0));
        e.addProperty("comments", r.param("comments") == null ? "" : r.param("comments"));
        e.addProperty("create_time", Store.now());
        store.add("evaluations", e);
        return Reply.ok("评价成功");
    }

    /** ClazzEvaluationInfo: the evaluation with its class, student and teacher. */
    private static JsonObject evaluationInfo(Store store, Views views, JsonObject e) {
        int classId = Json.integer(e, "clazz_id");
        JsonObject c = store.byId("classes", classId);
        if (c == null) c = store.byId("omo_classes", classId);
        JsonObject out = Json.copy(e);
        out.addProperty("last_update", Json.string(e, "create_time"));
        out.add("evaluation_tags", new JsonArray());
        String[] ratings = {"internet", "material", "affinity", "interactive", "material_completion",
                "material_difficulty", "speed_speech", "v4_dimension1", "v4_dimension2", "v4_dimension3",
                "v4_dimension4", "v4_dimension5"};
        float sum = 0;
        int count = 0;
        for (String k : ratings) {
            if (!out.has(k)) out.addProperty(k, 0);
            else {
                sum += Json.integer(e, k);
                count++;
            }
        }
        out.addProperty("score", count == 0 ? 0 : sum / count);
        if (c != null) {
            out.add("clazz", Json.obj("attendance", Json.integer(c, "attendance"), "create_time", Json.string(c, "create_time"),
                    // the end as a time of the start's day (ClazzEvaluationInfo.Clazz joins it to the start's date)
                    "end_time", Json.string(c, "end_time").substring(11), "id", classId, "start_time", Json.string(c, "start_time"),
                    "title", Json.string(c, "title")));
            out.add("student", views.userBase(views.student(Json.integer(c, "student_id")), Views.ROLE_STUDENT));
            out.add("teacher", views.userBase(views.teacher(Json.integer(c, "teacher_id")), Views.ROLE_TEACHER));
        }
        return out;
    }

    private static List<String> strings(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(key);
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsString());
        return out;
    }

    private static List<JsonElement> jsonStrings(List<String> list) {
        List<JsonElement> out = new ArrayList<>();
        for (String s : list) out.add(new com.google.gson.JsonPrimitive(s));
        return out;
    }
}
