// Replacement of the school's backend for this project (the real one can't be had here), written
// from the app's callers: its routes, envelopes and field names are those the app reads.
package com.solsavio.paintboard.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The reports tab (HomeAnalysisFragment): the teachers' class notes on the student (StudyReport)
 * and the student's assessments (AssessmentInfo).
 */
final class ReportRoutes implements BackendServer.RouteGroup {

    @Override
    public void register(BackendServer server) {
        Store store = server.store();
        Views views = new Views(store);

        // ApiService2.getStudyReports: the class notes on the student, newest class first.
        server.route("apiv2", "GET", "api/v2/classnotes/v4/notes", r -> {
            int studentId = r.intParam("student_id", r.userId());
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject n : store.where("class_notes", n -> Json.integer(n, "student_id") == studentId)) {
                out.add(studyReport(store, views, n));
            }
            out.sort(Comparator.comparing((JsonObject n) -> Json.string(n.getAsJsonObject("classes"), "start_time")).reversed());
            return Reply.page(out, r.intParam("page", 1), r.intParam("page_size", 20));
        });

        // ApiService2.getAssessments: the student's assessments, newest first.
        server.route("apiv2", "GET", "api/v2/assessments", r -> {
            int studentId = r.intParam("student_id", r.userId());
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : store.where("assessments", a -> Json.integer(a, "student_id") == studentId)) {
                out.add(assessment(views, store, a));
            }
            out.sort(Comparator.comparing((JsonObject a) -> Json.string(a, "create_time")).reversed());
            return Reply.page(out, r.intParam("page", 1), r.intParam("page_size", 20));
        });

        // ReportDetailActivity's page (RetrofitManager's class-note URL on the school's web host):
        // the teacher's note on the student in that class.
        server.open(null, "GET", "x/m_classnote_impact/{clazz_id}", r -> {
            int clazzId = r.intParam("clazz_id", 0);
            int studentId = r.intParam("student_id", 0);
            JsonObject note = store.find("class_notes",
                    n -> Json.integer(n, "clazz_id") == clazzId && Json.integer(n, "student_id") == studentId);
            String text = note == null ? "暂无课堂笔记" : Json.string(note, "feed_back");
            return Reply.bytes("text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>课堂笔记</title></head><body><p>"
                    + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
        });
    }

    static JsonObject studyReport(Store store, Views views, JsonObject note) {
        JsonObject c = store.byId("classes", Json.integer(note, "clazz_id"));
        JsonObject course = views.course(Json.integer(c, "course_id"));
        JsonObject teacher = views.teacher(Json.integer(c, "teacher_id"));
        JsonObject student = views.student(Json.integer(note, "student_id"));
        JsonObject material = views.material(Json.integer(c, "material_id"));
        return Json.obj(
                "classes", Json.obj("attendance", Json.integer(c, "attendance"), "course_name", Json.string(course, "name"),
                        "course_name_en", Json.string(course, "en_name"), "duration", Json.integer(course, "duration"),
                        "end_time", Json.string(c, "end_time"), "id", Json.integer(c, "id"),
                        "material_name", material == null ? null : Json.string(material, "name"),
                        "start_time", Json.string(c, "start_time"), "teacher_nickname", Json.string(teacher, "nickname"),
                        "teacher_number", Json.string(teacher, "number")),
                "create_time", Json.string(note, "create_time"),
                "feed_back", Json.string(note, "feed_back"),
                "id", Json.integer(note, "id"),
                "lesson_order", Json.string(note, "lesson_order"),
                "phoneme_pronunciation", new JsonArray(),
                "record_video", new JsonArray(),
                "sentences", new JsonArray(),
                "speaking_time", new JsonArray(),
                "student_classroom_manners", new JsonArray(),
                "student_info", Json.obj("en_name", Json.string(student, "first_name"),
                        "first_name", Json.string(student, "first_name"), "id", Json.integer(student, "id"),
                        "nickname", Json.string(student, "nickname"), "number", Json.string(student, "number"),
                        "pin_yin", Json.string(student, "pin_yin"), "role", Views.ROLE_STUDENT),
                "version", 4,
                "vocabulary_pronunciation", new JsonArray(),
                "writer", Json.obj("avatar", Json.string(teacher, "avatar"), "id", Json.integer(teacher, "id"),
                        "nickname", Json.string(teacher, "nickname"), "school", Json.string(store.object("school"), "name")));
    }

    static JsonObject assessment(Views views, Store store, JsonObject a) {
        JsonObject c = store.byId("classes", Json.integer(a, "clazz_id"));
        JsonObject course = views.course(Json.integer(c, "course_id"));
        JsonObject teacher = views.teacher(Json.integer(c, "teacher_id"));
        JsonObject student = views.student(Json.integer(a, "student_id"));
        return Json.obj(
                "classes_id", Json.integer(c, "id"),
                "clazz", Json.obj("attendance", Json.integer(c, "attendance"),
                        "course", Json.obj("act_type", new JsonArray(), "card_able", false,
                                "category", Json.obj("code", Json.string(course, "category"),
                                        "description", Json.string(course, "category"), "id", 1,
                                        "name", Json.string(course, "category"), "order_base", 1, "parent_id", 0),
                                "class_way", Json.integer(course, "class_way"), "course_type", 1,
                                "duration", Json.integer(course, "duration"), "en_name", Json.string(course, "en_name"),
                                "flag", 1, "id", Json.integer(course, "id"), "is_deleted", false,
                                "name", Json.string(course, "name"), "student_type", Json.integer(course, "student_type"),
                                "total_lesson", Json.integer(course, "total_lesson")),
                        "create_time", Json.string(c, "create_time"), "end_time", Json.string(c, "end_time"),
                        "id", Json.integer(c, "id"), "start_time", Json.string(c, "start_time"),
                        "title", Json.string(c, "title")),
                "course_id", Json.integer(course, "id"),
                "create_time", Json.string(a, "create_time"),
                "id", Json.integer(a, "id"),
                "is_empty", false,
                "student", views.person(student, "student"),
                "student_id", Json.integer(student, "id"),
                "teacher", views.person(teacher, "teacher"),
                "teacher_id", Json.integer(teacher, "id"),
                "total", Json.integer(a, "total"),
                "level", Json.integer(a, "level"),
                "version", Json.string(a, "version"));
    }
}
