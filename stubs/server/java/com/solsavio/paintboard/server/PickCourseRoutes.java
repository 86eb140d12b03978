// Replacement of the school's backend for this project (the real one can't be had here), written
// from the app's callers: its routes, envelopes and field names are those the app reads.
package com.solsavio.paintboard.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lesson cards and picking a course (features/pickcourse): the student's lesson plans
 * (StudentLessonPlan), the courses the school offers students to pick (SchoolStudentCourse) with
 * their tags (CourseTag) and lessons, and the order a pick makes ({@code createOrder}), paid from
 * the lesson plan's credit. There is no payment.
 * <p>
 * Data: {@code lesson_plans} (total and used credit, expiry) with {@code lesson_plan_terms} (per
 * plan: the teacher type, {@code flag} true for regular courses and false for trial ones, and
 * {@code flag_str}, the course flags it buys), {@code course_tags} and {@code school_student_courses}
 * (a course, its flag and its tag ids). A lesson costs one credit per started 30 minutes of the
 * course's duration, as the app counts.
 */
final class PickCourseRoutes implements BackendServer.RouteGroup {

    @Override
    public void register(BackendServer server) {
        Store store = server.store();
        Views views = new Views(store);

        // ApiService2.getStudentLessonPlan: the student's lesson cards (is_expired filters when sent).
        server.route("apiv2", "GET", "api/v2/student/lesson/plan", r -> {
            int studentId = r.intParam("student_id", r.userId());
            String expired = r.param("is_expired");
            String now = Store.now();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : store.where("lesson_plans", p -> Json.integer(p, "student_id") == studentId)) {
                boolean isExpired = Json.string(p, "expire_time").compareTo(now) < 0;
                if (expired != null && Boolean.parseBoolean(expired) != isExpired) continue;
                out.add(lessonPlan(store, views, p));
            }
            return Reply.page(out, r.intParam("page", 1), r.intParam("page_size", 999));
        });

        // ApiService2.getStudentCourseTag: the school's course tags.
        server.route("apiv2", "GET", "api/v2/student/course/tag", r -> {
            int schoolId = Json.integer(store.object("school"), "id");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : store.table("course_tags")) {
                out.add(Json.obj("id", Json.integer(t, "id"), "school_id", schoolId, "name", Json.string(t, "name"),
                        "course_course_tag_id", Json.integer(t, "id")));
            }
            return Reply.page(out, r.intParam("page", 1), r.intParam("page_size", 999));
        });

        // ApiService2.getSchoolStudentCourse: the courses open to students, by name (search), any of
        // the tags (course_tag_ids) and the plan's course flags (flag_str).
        server.route("apiv2", "GET", "api/v2/school/student/lesson/course", r -> {
            String search = r.param("search");
            List<Integer> tags = ids(r.param("course_tag_ids"));
            List<Integer> flags = ids(r.param("flag_str"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject sc : store.table("school_student_courses")) {
                JsonObject course = views.course(Json.integer(sc, "course_id"));
                if (search != null && !search.isEmpty() && !Json.string(course, "name").contains(search)) continue;
                if (!tags.isEmpty() && tagIds(sc).stream().noneMatch(tags::contains)) continue;
                if (!flags.isEmpty() && !flags.contains(Json.integer(sc, "flag"))) continue;
                out.add(schoolStudentCourse(store, views, sc));
            }
            return Reply.page(out, r.intParam("page", 1), r.intParam("page_size", 999));
        });

        // ApiService2.getLesson: a course's lessons in course order.
        server.route("apiv2", "GET", "api/v2/lessons", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject l : CourseRoutes.lessonsOf(store, r.intParam("course_id", 0))) {
                out.add(Json.obj("description", Json.string(l, "description"), "id", Json.integer(l, "id"),
                        "materials", new JsonArray(), "pre_materials", new JsonArray(), "name", Json.string(l, "name"),
                        "ordered", Json.integer(l, "order"), "tags", new JsonArray()));
            }
            return Reply.page(out, r.intParam("page", 1), r.intParam("page_size", 999));
        });

        // ApiService2.createOrder: buy_count lessons of the course from lesson_id on, paid from the
        // lesson plan's credit; the order then shows among the student's courses.
        server.route("apiv2", "POST", "api/v2/orders/student", r -> {
            int studentId = r.userId();
            if (!Json.bool(store.object("school_settings"), "allow_student_buy_course")) {
                return Reply.fail(4050, "学校未开放选课");
            }
            JsonObject plan = store.byId("lesson_plans", r.intParam("lesson_plan_id", 0));
            if (plan == null || Json.integer(plan, "student_id") != studentId) return Reply.fail(4004, "课时卡不存在");
            if (Json.string(plan, "expire_time").compareTo(Store.now()) < 0) return Reply.fail(4051, "课时卡已过期");
            int courseId = r.intParam("course_id", 0);
            JsonObject sc = store.find("school_student_courses", c -> Json.integer(c, "course_id") == courseId);
            if (sc == null) return Reply.fail(4004, "课程不存在");
            JsonObject terms = terms(store, plan);
            if (!ids(Json.string(terms, "flag_str")).contains(Json.integer(sc, "flag"))) {
                return Reply.fail(4052, "该课时卡不能选此课程");
            }
            List<JsonObject> lessons = CourseRoutes.lessonsOf(store, courseId);
            int lessonId = r.intParam("lesson_id", 0);
            int first = -1;
            for (int i = 0; i < lessons.size(); i++) if (Json.integer(lessons.get(i), "id") == lessonId) first = i;
            int count = r.intParam("buy_count", 0);
            if (first < 0 || count < 1 || first + count > lessons.size()) return Reply.fail(4053, "课时选择有误");
            if (!Json.bool(terms, "flag") && count > 1) return Reply.fail(4053, "课时选择有误");
            JsonObject course = views.course(courseId);
            int cost = count * (int) Math.ceil(Json.integer(course, "duration") / 30.0);
            JsonObject[] made = new JsonObject[1];
            String refused = null;
            synchronized (store) {
                int left = Json.integer(plan, "total") - Json.integer(plan, "used");
                if (cost > left) {
                    refused = "课时卡余额不足";
                } else {
                    plan.addProperty("used", Json.integer(plan, "used") + cost);
                    String day = LocalDate.now(Store.ZONE).format(DateTimeFormatter.BASIC_ISO_DATE);
                    int n = store.table("orders").size() + 1;
                    made[0] = store.add("orders", Json.obj(
                            "order_number", String.format("PB%s%03d", day, n),
                            "student_id", studentId, "course_id", courseId,
                            "lesson_plan_id", Json.integer(plan, "id"), "first_lesson_id", lessonId,
                            "total", count, "credit", cost, "status", 1, "pay_type", 1,
                            "teacher_type", Json.integer(terms, "teacher_type"),
                            "create_time", Store.now(), "expires_end", Json.string(plan, "expire_time")));
                }
            }
            if (refused != null) return Reply.fail(4054, refused);
            return Reply.ok(Json.obj("id", Json.integer(made[0], "id"), "order_number", Json.string(made[0], "order_number")));
        });
    }

    /** The plan's terms (lesson_plan_terms); a plan without any is a regular-course card of teacher type 2. */
    static JsonObject terms(Store store, JsonObject plan) {
        int planId = Json.integer(plan, "id");
        JsonObject t = store.find("lesson_plan_terms", x -> Json.integer(x, "lesson_plan_id") == planId);
        return t != null ? t : Json.obj("teacher_type", 2, "flag", true, "flag_str", "1", "available_type", 1);
    }

    /** StudentLessonPlan. */
    static JsonObject lessonPlan(Store store, Views views, JsonObject p) {
        JsonObject terms = terms(store, p);
        JsonObject school = views.school();
        JsonObject student = views.student(Json.integer(p, "student_id"));
        return Json.obj(
                "available_type", Json.integer(terms, "available_type"),
                "create_time", p.has("create_time") ? Json.string(p, "create_time") : Json.string(student, "create_time"),
                "create_user", Json.obj("id", 1, "name", Json.string(school, "name"), "nickname", Json.string(school, "name"), "role", 0),
                "create_user_id", 1,
                "expires_end", Json.string(p, "expire_time"),
                "id", Json.integer(p, "id"),
                "last_update", Store.now(),
                "left_count", Json.integer(p, "total") - Json.integer(p, "used"),
                "number", "LP" + Json.integer(p, "id"),
                "school", school,
                "school_id", Json.integer(school, "id"),
                "student", views.userBase(student, Views.ROLE_STUDENT),
                "student_id", Json.integer(student, "id"),
                "teacher_type", Json.integer(terms, "teacher_type"),
                "total_count", Json.integer(p, "total"),
                "flag", Json.bool(terms, "flag"),
                "flag_str", Json.string(terms, "flag_str"));
    }

    /** SchoolStudentCourse: the offered course with its tags. */
    static JsonObject schoolStudentCourse(Store store, Views views, JsonObject sc) {
        JsonObject course = views.course(Json.integer(sc, "course_id"));
        JsonObject school = views.school();
        List<JsonObject> tags = new ArrayList<>();
        for (int id : tagIds(sc)) {
            JsonObject t = store.byId("course_tags", id);
            if (t != null) tags.add(Json.obj("id", id, "school_id", Json.integer(school, "id"),
                    "name", Json.string(t, "name"), "course_course_tag_id", id));
        }
        String img = Json.string(course, "title_img");
        return Json.obj(
                "course", Json.obj("class_way", Json.integer(course, "class_way"), "duration", Json.integer(course, "duration"),
                        "flag", Json.integer(sc, "flag"), "id", Json.integer(course, "id"), "name", Json.string(course, "name"),
                        "student_type", Json.integer(course, "student_type"),
                        // the app puts its own host before a bare path; "//host/path" it takes as it is
                        "title_img", img == null ? "" : img.replaceFirst("^https?:", ""),
                        "total_lesson", Json.integer(course, "total_lesson"), "syllabus", Json.string(course, "syllabus")),
                "course_id", Json.integer(course, "id"),
                "course_tags", Json.array(tags),
                "create_user", Json.obj("id", 1, "name", Json.string(school, "name"), "role", 0),
                "create_user_id", 1,
                "id", Json.integer(sc, "id"),
                "school", school,
                "school_id", Json.integer(school, "id"));
    }

    private static List<Integer> tagIds(JsonObject sc) {
        List<Integer> out = new ArrayList<>();
        JsonArray a = sc.getAsJsonArray("tag_ids");
        if (a != null) for (JsonElement e : a) out.add(e.getAsInt());
        return out;
    }

    /** "3,7" as [3, 7]; null or blank as none. */
    private static List<Integer> ids(String s) {
        List<Integer> out = new ArrayList<>();
        if (s == null) return out;
        for (String x : Arrays.asList(s.split(","))) {
            try {
                if (!x.trim().isEmpty()) out.add(Integer.parseInt(x.trim()));
            } catch (NumberFormatException ignored) {
                // not an id
            }
        }
        return out;
    }
}
