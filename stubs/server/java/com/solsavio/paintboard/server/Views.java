// Replacement of the school's backend for this project (the real one can't be had here), written
// from the app's callers: its routes, envelopes and field names are those the app reads.
package com.solsavio.paintboard.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The shapes the app reads (its pojos in repository/pojo), built from the stored records: a record
 * names others by id (student_id, teacher_id, course_id, ...) and an answer carries them nested.
 * Shared by the route groups.
 */
public final class Views {

    /** The student's role code in user records. */
    public static final int ROLE_STUDENT = 2;
    public static final int ROLE_TEACHER = 1;

    private final Store store;

    public Views(Store store) {
        this.store = store;
    }

    // --- people and school

    /** School: the data file's "school" record. */
    public JsonObject school() {
        return Json.copy(store.object("school"));
    }

    /** LoginInfo: the student record (without its password) with the school. */
    public JsonObject loginInfo(JsonObject s) {
        JsonObject o = Json.without(s, "password");
        JsonObject school = school();
        o.addProperty("school_id", Json.integer(school, "id"));
        o.add("school", school);
        o.addProperty("role", ROLE_STUDENT);
        o.addProperty("object_pk", "student-" + Json.integer(s, "id"));
        o.addProperty("vc_provider", Json.string(store.object("school_settings"), "vc_provider"));
        o.add("school_region", null);
        o.add("mini_programs_class_room", null);
        return o;
    }

    /** UserBase (also OmoClass.UserBase): a student or a teacher. */
    public JsonObject userBase(JsonObject u, int role) {
        if (u == null) return null;
        return Json.obj("id", Json.integer(u, "id"), "name", Json.string(u, "real_name"),
                "number", Json.string(u, "number"), "gender", Json.integer(u, "gender"), "role", role,
                "avatar", Json.string(u, "avatar"), "nickname", Json.string(u, "nickname"));
    }

    /** ClazzInfo.TeacherBean. */
    public JsonObject teacherBean(JsonObject t) {
        if (t == null) return null;
        return Json.obj("id", Json.integer(t, "id"), "nickname", Json.string(t, "nickname"),
                "number", Json.string(t, "number"), "avatar", Json.string(t, "avatar"),
                "gender", Json.integer(t, "gender"), "object_pk", "teacher-" + Json.integer(t, "id"),
                "school", school());
    }

    /** ClazzInfo.StudentBean. */
    public JsonObject studentBean(JsonObject s) {
        if (s == null) return null;
        return Json.obj("name", Json.string(s, "nickname"), "gender", Json.integer(s, "gender"),
                "object_pk", "student-" + Json.integer(s, "id"), "id", Json.integer(s, "id"),
                "avatar", Json.string(s, "avatar"), "number", Json.string(s, "number"));
    }

    /** The student or teacher in the shape AssessmentInfo.Student/Teacher read. */
    public JsonObject person(JsonObject u, String prefix) {
        return Json.obj("avatar", Json.string(u, "avatar"), "cellphone", Json.string(u, "cellphone"),
                "gender", Json.integer(u, "gender"), "id", Json.integer(u, "id"),
                "nickname", Json.string(u, "nickname"), "number", Json.string(u, "number"),
                "object_pk", prefix + "-" + Json.integer(u, "id"), "school", school(),
                "vc_provider", Json.string(store.object("school_settings"), "vc_provider"));
    }

    public JsonObject teacher(int id) {
        return store.byId("teachers", id);
    }

    public JsonObject student(int id) {
        return store.byId("students", id);
    }

    // --- courses

    public JsonObject course(int id) {
        return store.byId("courses", id);
    }

    /** ClazzInfo.CourseBean. */
    public JsonObject courseBean(JsonObject c) {
        if (c == null) return null;
        return Json.obj("id", Json.integer(c, "id"), "name", Json.string(c, "name"), "is_deleted", false,
                "duration", Json.integer(c, "duration"), "student_type", Json.integer(c, "student_type"),
                "class_way", Json.integer(c, "class_way"),
                "category", Json.obj("name", Json.string(c, "category")));
    }

    /** CourseBase. */
    public JsonObject courseBase(JsonObject c) {
        if (c == null) return null;
        return Json.obj("id", Json.integer(c, "id"), "name", Json.string(c, "name"),
                "duration", Json.integer(c, "duration"), "en_name", Json.string(c, "en_name"));
    }

    // --- classes

    /** Material: the class's material record. */
    public JsonObject material(int id) {
        return Json.copy(store.byId("materials", id));
    }

    /** ClazzInfo.LessonInfo. */
    public JsonObject lessonInfo(int id) {
        JsonObject l = store.byId("lessons", id);
        if (l == null) return null;
        return Json.obj("can_start", true, "course_id", Json.integer(l, "course_id"),
                "description", Json.string(l, "description"), "id", Json.integer(l, "id"), "is_release", true,
                "lesson_type", 1, "name", Json.string(l, "name"), "need_assessment", false,
                "need_assessment_v2", false, "order_base", Json.integer(l, "order"),
                "pre_class_materials", new JsonArray());
    }

    /** ClazzInfo.EvaluationRecord list: the evaluations written for the class. */
    public JsonArray evaluations(int classId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : store.where("evaluations", e -> Json.integer(e, "clazz_id") == classId)) {
            out.add(Json.obj("clazz_id", classId, "id", Json.integer(e, "id"),
                    "student_id", Json.integer(e, "student_id"), "version", Json.integer(e, "version")));
        }
        return Json.array(out);
    }

    /** ClazzInfo.ClassNote list: the class notes (study reports) written for the class. */
    public JsonArray classNotes(int classId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : store.where("class_notes", n -> Json.integer(n, "clazz_id") == classId)) {
            out.add(Json.obj("student_id", Json.integer(n, "student_id"), "clazz_id", classId,
                    "id", Json.integer(n, "id")));
        }
        return Json.array(out);
    }

    /** ClazzInfo: an online class with its student, teacher, course, lesson and records. */
    public JsonObject clazzInfo(JsonObject c) {
        int id = Json.integer(c, "id");
        JsonObject course = course(Json.integer(c, "course_id"));
        JsonArray notes = classNotes(id);
        return Json.obj(
                "id", id,
                "create_time", Json.string(c, "create_time"),
                "title", Json.string(c, "title"),
                "class_type", Json.integer(c, "class_type"),
                "start_time", Json.string(c, "start_time"),
                "end_time", Json.string(c, "end_time"),
                "attendance", Json.integer(c, "attendance"),
                "student", studentBean(student(Json.integer(c, "student_id"))),
                "teacher", teacherBean(teacher(Json.integer(c, "teacher_id"))),
                "order_id", Json.integer(c, "order_id"),
                "tool", Json.string(c, "tool"),
                "course", courseBean(course),
                "classroom", Json.obj("id", id, "name", Json.string(c, "title"), "student_count", 1),
                "course_term", null,
                "course_type", 1,
                "class_note_id", notes.size() > 0 ? notes.get(0).getAsJsonObject().get("id").getAsInt() : 0,
                "class_notes", notes,
                "evaluation_v2_list", evaluations(id),
                "lesson", lessonInfo(Json.integer(c, "lesson_id")),
                "video_btn_status", Json.integer(c, "video_btn_status") == 0 ? 1 : Json.integer(c, "video_btn_status"),
                "vc", Json.string(c, "tool"),
                "vc_user", null,
                "vc_password", null,
                "status", 1,
                "material_id", Json.integer(c, "material_id"),
                "description", Json.string(c, "description"),
                "attendance_name", null,
                "attendance_reason", null,
                "locked", false,
                "need_assessment", false,
                "school", school(),
                "feedback", new JsonArray(),
                "talk_cloud_video", new JsonArray(),
                "version", c.has("version") ? Json.integer(c, "version") : 3);
    }

    /** ClassSimple: the short form of an online class. */
    public JsonObject classSimple(JsonObject c) {
        int id = Json.integer(c, "id");
        return Json.obj(
                "id", id,
                "create_time", Json.string(c, "create_time"),
                "title", Json.string(c, "title"),
                "class_type", Json.integer(c, "class_type"),
                "start_time", Json.string(c, "start_time"),
                "end_time", Json.string(c, "end_time"),
                "attendance", Json.integer(c, "attendance"),
                "student", userBase(student(Json.integer(c, "student_id")), ROLE_STUDENT),
                "class_room", Json.obj("id", id, "name", Json.string(c, "title"), "classroom_type", 1,
                        "school_id", Json.integer(school(), "id")),
                "teacher", userBase(teacher(Json.integer(c, "teacher_id")), ROLE_TEACHER),
                "course", courseBase(course(Json.integer(c, "course_id"))),
                "order_id", Json.integer(c, "order_id"));
    }

    /** OmoClass: a class of the school's OMO (offline and online) timetable. */
    public JsonObject omoClass(JsonObject c) {
        int id = Json.integer(c, "id");
        JsonObject room = c.has("real_classroom") ? c.getAsJsonObject("real_classroom") : null;
        return Json.obj(
                "attendance", Json.integer(c, "attendance"),
                "class_room", null,
                "class_type", Json.integer(c, "class_type"),
                "code", Json.string(c, "code"),
                "end_time", Json.string(c, "end_time"),
                "id", id,
                "lesson", null,
                "real_classroom", room == null ? null : Json.copy(room),
                "start_time", Json.string(c, "start_time"),
                "student", userBase(student(Json.integer(c, "student_id")), ROLE_STUDENT),
                "teacher", userBase(teacher(Json.integer(c, "teacher_id")), ROLE_TEACHER),
                "title", Json.string(c, "title"),
                "tool", Json.string(c, "tool"),
                "videos", c.has("videos") ? Json.array(videoUrls(c)) : new JsonArray(),
                "materials", null,
                "course", courseBase(course(Json.integer(c, "course_id"))),
                "require_evaluation_version", 4,
                "evaluation_v2_list", evaluations(id));
    }

    /** An OMO class's replay URLs (its record's videos: normal and app playback), for OmoClass.videos. */
    private static List<com.google.gson.JsonElement> videoUrls(JsonObject c) {
        List<com.google.gson.JsonElement> out = new ArrayList<>();
        JsonObject v = c.getAsJsonObject("videos");
        if (v.has("video_normal")) v.getAsJsonArray("video_normal").forEach(out::add);
        if (v.has("app_video_playback")) v.getAsJsonArray("app_video_playback").forEach(out::add);
        return out;
    }
}
