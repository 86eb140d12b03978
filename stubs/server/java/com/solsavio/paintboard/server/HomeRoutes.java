// Replacement of the school's backend for this project (the real one can't be had here), written
// from the app's callers: its routes, envelopes and field names are those the app reads.
package com.solsavio.paintboard.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The home tab (HomeHomeFragment, HomeHomeViewModel, ClassReminderManager): the next class, the
 * app's carousel and teacher videos, the shortcut buttons, the survey answers, the student-show
 * videos and the recently finished classes still to evaluate.
 */
final class HomeRoutes implements BackendServer.RouteGroup {

    /** How far back a finished class still counts as "recently" unevaluated. */
    private static final int UNEVALUATED_DAYS = 30;

    @Override
    public void register(BackendServer server) {
        Store store = server.store();
        Views views = new Views(store);

        // ApiService2.classesRemind: the student's next class that has not ended yet (RemindInfo),
        // or no data when there is none.
        server.route("apiv2", "GET", "api/v2/classes/remind", r -> {
            int studentId = r.intParam("student_id", r.userId());
            String now = Store.now();
            List<JsonObject> classes = store.where("classes", c -> Json.integer(c, "student_id") == studentId);
            classes.sort(Comparator.comparing(c -> Json.string(c, "start_time")));
            JsonObject next = null;
            int index = 0;
            for (int i = 0; i < classes.size(); i++) {
                JsonObject c = classes.get(i);
                if (Json.integer(c, "attendance") == 1 && Json.string(c, "end_time").compareTo(now) >= 0) {
                    next = c;
                    index = i;
                    break;
                }
            }
            if (next == null) return Reply.ok(null);
            return Reply.ok(Json.obj(
                    "current_time", now,
                    "material", views.material(Json.integer(next, "material_id")),
                    "clazz", views.clazzInfo(next),
                    "lesson_dict", Json.obj("current", index + 1, "next", index + 2,
                            "pre", index > 0 ? views.clazzInfo(classes.get(index - 1)) : null)));
        });

        // ApiService2.getAppTemporaryConfig: the carousel and the teacher videos.
        server.route("apiv2", "GET", "api/v2/app_temporary_config",
                r -> Reply.ok(Json.copy(store.object("app_temporary_config"))));

        // ApiService2.getAppBtnConfig: the home shortcuts and the survey in use.
        server.route("apiv2", "GET", "app/config/impact",
                r -> Reply.ok(Json.copy(store.object("app_btn_config"))));

        // ApiService2.getSurveyAnswers: the user's answers to a survey.
        server.route("apiv2", "GET", "api/v3/student/survey/answer", r -> {
            int userId = r.intParam("user_id", r.userId());
            int surveyId = r.intParam("survey_id", 0);
            List<JsonObject> answers = new ArrayList<>();
            for (JsonObject a : store.where("survey_answers", a -> Json.integer(a, "user_id") == userId
                    && Json.integer(a, "survey_id") == surveyId)) {
                answers.add(Json.copy(a));
            }
            return Reply.ok(Json.array(answers));
        });

        // ApiService2.getStudentShows: the student's class videos (is_top_video=1: the picked
        // ones), newest class first, with their class.
        server.route("apiv2", "GET", "api/v2/talk_cloud_videos", r -> {
            int studentId = r.intParam("student_id", r.userId());
            boolean top = r.intParam("is_top_video", 0) == 1;
            int classId = r.intParam("clazz_id", 0);
            List<JsonObject> videos = new ArrayList<>();
            for (JsonObject v : store.where("student_videos", v -> Json.integer(v, "student_id") == studentId
                    && (!top || Json.bool(v, "is_top_video"))
                    && (classId == 0 || Json.integer(v, "clazz_id") == classId))) {
                JsonObject o = Json.without(v, "is_top_video");
                o.addProperty("student_id", String.valueOf(studentId));
                JsonObject c = store.byId("classes", Json.integer(v, "clazz_id"));
                o.add("clazz", c == null ? null : Json.obj("attendance", Json.integer(c, "attendance"),
                        "create_time", Json.string(c, "create_time"), "end_time", Json.string(c, "end_time"),
                        "id", Json.integer(c, "id"), "start_time", Json.string(c, "start_time"),
                        "title", Json.string(c, "title")));
                videos.add(o);
            }
            videos.sort(Comparator.comparing((JsonObject v) -> v.get("clazz").isJsonNull() ? ""
                    : Json.string(v.getAsJsonObject("clazz"), "start_time")).reversed());
            return Reply.page(videos, r.intParam("page", 1), r.intParam("page_size", 20));
        });

        // ApiService2.recentlyUnevaluatedClasses: the student's classes of the last days that took
        // place (attended or late) and that the student has not evaluated yet (ClassSimple).
        server.route("apiv2", "GET", "api/v2/student/{studentId}/recently_unevaluation_classes", r -> {
            int studentId = r.intParam("studentId", r.userId());
            String now = Store.now();
            String since = java.time.ZonedDateTime.now(Store.ZONE).minusDays(UNEVALUATED_DAYS).format(Store.DATE_TIME);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : store.where("classes", c -> Json.integer(c, "student_id") == studentId
                    && (Json.integer(c, "attendance") == 2 || Json.integer(c, "attendance") == 3)
                    && Json.string(c, "end_time").compareTo(now) < 0
                    && Json.string(c, "start_time").compareTo(since) >= 0)) {
                int id = Json.integer(c, "id");
                boolean evaluated = store.find("evaluations", e -> Json.integer(e, "clazz_id") == id
                        && Json.integer(e, "student_id") == studentId) != null;
                if (!evaluated) out.add(views.classSimple(c));
            }
            return Reply.ok(Json.array(out));
        });

        // OmoApis.getRecentClassTime: the start of the OMO student's next class, online or
        // offline ("" when none).
        server.route("omo", "GET", "api/v1/student/{student_id}/recent_class", r -> {
            int studentId = r.intParam("student_id", r.userId());
            String now = Store.now();
            String most = "";
            for (String table : new String[]{"classes", "omo_classes"}) {
                for (JsonObject c : store.where(table, c -> Json.integer(c, "student_id") == studentId
                        && Json.integer(c, "attendance") == 1 && Json.string(c, "end_time").compareTo(now) >= 0)) {
                    String start = Json.string(c, "start_time");
                    if (most.isEmpty() || start.compareTo(most) < 0) most = start;
                }
            }
            return Reply.ok(Json.obj("most_recent", most));
        });
    }
}
