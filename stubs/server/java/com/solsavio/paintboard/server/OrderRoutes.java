// Replacement of the school's backend for this project (the real one can't be had here), written
// from the app's callers: its routes, envelopes and field names are those the app reads.
package com.solsavio.paintboard.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The courses tab (HomeScheduleFragment, OrderListFragment): the student's orders with the counts
 * of their classes (OrderStatistics), worked out from the classes booked on each order.
 */
final class OrderRoutes implements BackendServer.RouteGroup {

    @Override
    public void register(BackendServer server) {
        Store store = server.store();
        Views views = new Views(store);

        // ApiService2.getOrderStatistics: the student's orders (optionally one order_number),
        // grouped by course name.
        server.route("apiv2", "GET", "api/v2/school/{schoolId}/student_order_statistics", r -> {
            int studentId = r.intParam("student_id", r.userId());
            String number = r.param("order_number");
            Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
            for (JsonObject order : store.where("orders", o -> Json.integer(o, "student_id") == studentId
                    && (number == null || number.equals(Json.string(o, "order_number"))))) {
                JsonObject stats = statistics(store, views, order);
                groups.computeIfAbsent(Json.string(stats.getAsJsonObject("course"), "name"), k -> new ArrayList<>()).add(stats);
            }
            JsonObject data = new JsonObject();
            for (Map.Entry<String, List<JsonObject>> g : groups.entrySet()) data.add(g.getKey(), Json.array(g.getValue()));
            return Reply.ok(data);
        });
    }

    /** OrderStatistics of one order: the order, its course and student, and its class counts. */
    static JsonObject statistics(Store store, Views views, JsonObject order) {
        int orderId = Json.integer(order, "id");
        JsonObject course = views.course(Json.integer(order, "course_id"));
        JsonObject student = views.student(Json.integer(order, "student_id"));
        String now = Store.now();
        int finish = 0, late = 0, noShow = 0, normal = 0, booked = 0;
        for (JsonObject c : store.where("classes", c -> Json.integer(c, "order_id") == orderId)) {
            int attendance = Json.integer(c, "attendance");
            if (attendance == 5) continue; // cancelled: its lesson goes back to be arranged
            booked++;
            if (attendance == 2 || attendance == 9) finish++;
            else if (attendance == 3) late++;
            else if (attendance == 4) noShow++;
            else if (attendance == 1 && Json.string(c, "end_time").compareTo(now) >= 0) normal++;
        }
        int total = Json.integer(order, "total");
        JsonObject statisticData = Json.obj("expense", finish + late + noShow, "finish", finish, "late", late,
                "no_show", noShow, "no_teacher", 0, "no_teacher_only", 0, "normal", normal, "reschedule", 0,
                "reschedule_only", 0, "total", total, "wait_arrange", Math.max(total - booked, 0),
                "wait_class", normal);
        return Json.obj(
                "available_type", 1,
                "class_way", Json.integer(course, "class_way"),
                "course", Json.obj("act_type", new JsonArray(), "duration", Json.integer(course, "duration"),
                        "flag", 1, "id", Json.integer(course, "id"), "name", Json.string(course, "name"),
                        "title_img", Json.string(course, "title_img"), "syllabus", Json.string(course, "syllabus")),
                "create_time", Json.string(order, "create_time"),
                "create_user__nickname", Json.string(store.object("school"), "name"),
                "expires_end", Json.string(order, "expires_end"),
                "id", orderId,
                "lesson_id", Json.integer(order, "lesson_plan_id"),
                "order_number", Json.string(order, "order_number"),
                "pay_type", Json.integer(order, "pay_type"),
                "refund_config", 0,
                "statistic_data", statisticData,
                "status", Json.integer(order, "status"),
                "student", Json.obj("cellphone", Json.string(student, "cellphone"), "id", Json.integer(student, "id"),
                        "nickname", Json.string(student, "nickname"), "number", Json.string(student, "number")),
                "student_id", Json.integer(student, "id"),
                "student_type", Json.integer(course, "student_type"),
                "teacher_type", Json.integer(order, "teacher_type"),
                "type", 1,
                "auto_set_lesson", false);
    }
}
