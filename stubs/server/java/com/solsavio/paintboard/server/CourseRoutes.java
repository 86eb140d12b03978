// Replacement of the school's backend for this project (the real one can't be had here), written
// from the app's callers: its routes, envelopes and field names are those the app reads.
package com.solsavio.paintboard.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The course (order) detail (CourseDetailActivity, CourseDetailClassesFragment): the order's
 * lessons and its classes, and cancelling the order.
 */
final class CourseRoutes implements BackendServer.RouteGroup {

    /** An order's status once cancelled (OrderStatistics.isOrderCanceled). */
    static final int ORDER_CANCELLED = 3;
    /** A class's attendance once cancelled: its lesson goes back to be arranged. */
    static final int CLASS_CANCELLED = 5;

    @Override
    public void register(BackendServer server) {
        Store store = server.store();

        // ApiService2.getOrderLesson: the course's lessons, those already taught on the order
        // (finish_lesson) and the rest in course order (normal_lesson). Not wrapped: the lists sit
        // beside msg/code/success.
        server.route("apiv2", "GET", "api/v2/order/{orderId}/lesson", r -> {
            JsonObject order = ownOrder(store, r, r.intParam("orderId", 0));
            if (order == null) return Reply.fail(4004, "订单不存在");
            List<JsonObject> classes = classesOf(store, Json.integer(order, "id"));
            List<JsonObject> finish = new ArrayList<>();
            List<JsonObject> normal = new ArrayList<>();
            for (JsonObject l : lessonsOf(store, Json.integer(order, "course_id"))) {
                int lessonId = Json.integer(l, "id");
                boolean taught = classes.stream().anyMatch(c -> Json.integer(c, "lesson_id") == lessonId
                        && Json.integer(c, "attendance") != 1);
                (taught ? finish : normal).add(lesson(store, l));
            }
            JsonObject body = Json.obj("msg", "success", "code", 0, "success", true, "data", null);
            body.add("finish_lesson", Json.array(finish));
            body.add("inject_lesson", new JsonArray());
            body.add("normal_lesson", Json.array(normal));
            return Reply.json(200, body);
        });

        // ApiService2.getOrderLessonClass: the order's classes (not the cancelled ones), earliest
        // first, each with its lesson, teacher and materials. Not wrapped either.
        server.route("apiv2", "GET", "api/v2/order/{orderId}/lesson_class", r -> {
            JsonObject order = ownOrder(store, r, r.intParam("orderId", 0));
            if (order == null) return Reply.fail(4004, "订单不存在");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : classesOf(store, Json.integer(order, "id"))) {
                JsonObject teacher = store.byId("teachers", Json.integer(c, "teacher_id"));
                JsonObject l = store.byId("lessons", Json.integer(c, "lesson_id"));
                out.add(Json.obj(
                        "assessment_id", null,
                        "class_attendance", Json.integer(c, "attendance"),
                        "class_start_time", Json.string(c, "start_time"),
                        "class_end_time", Json.string(c, "end_time"),
                        "class_id", Json.integer(c, "id"),
                        "class_note_id", 0,
                        "class_type", Json.integer(c, "class_type"),
                        "lesson_id", Json.integer(c, "lesson_id"),
                        "lesson_name", l == null ? null : Json.string(l, "name"),
                        "lesson_need_assessment", false,
                        "lesson_related", l != null,
                        "material", l == null ? new JsonArray() : lesson(store, l).get("material"),
                        "status", 1,
                        "teacher_id", Json.integer(teacher, "id"),
                        "teacher_nickname", Json.string(teacher, "nickname"),
                        "teacher_number", Json.string(teacher, "number")));
            }
            JsonObject body = Json.obj("msg", "success", "code", 0, "success", true, "data", null);
            body.add("class_lesson", Json.array(out));
            return Reply.json(200, body);
        });

        // ApiService2.cancelOrder: change_to=3 cancels the student's order with the reason; its
        // upcoming classes are cancelled with it (their slots free again).
        server.route("apiv2", "PUT", "api/v2/order/{order_number}", r -> {
            String number = r.param("order_number");
            JsonObject order = store.find("orders", o -> number.equals(Json.string(o, "order_number"))
                    && Json.integer(o, "student_id") == r.userId());
            if (order == null) return Reply.fail(4004, "订单不存在");
            if (r.intParam("change_to", 0) != ORDER_CANCELLED) return Reply.fail(4000, "不支持的订单状态");
            if (Json.integer(order, "status") == ORDER_CANCELLED) return Reply.fail(4001, "订单已取消");
            String reason = r.param("reason");
            if (reason == null || reason.trim().isEmpty()) return Reply.fail(4000, "请填写取消原因");
            String now = Store.now();
            store.update(() -> {
                order.addProperty("status", ORDER_CANCELLED);
                order.addProperty("cancel_reason", reason);
                order.addProperty("cancel_time", now);
                for (JsonObject c : classesOf(store, Json.integer(order, "id"))) {
                    if (Json.integer(c, "attendance") == 1 && Json.string(c, "start_time").compareTo(now) > 0) {
                        c.addProperty("attendance", CLASS_CANCELLED);
                    }
                }
            });
            return Reply.ok(Json.obj("order_number", number, "status", ORDER_CANCELLED));
        });
    }

    static JsonObject ownOrder(Store store, Request r, int orderId) {
        JsonObject order = store.byId("orders", orderId);
        return order != null && Json.integer(order, "student_id") == r.userId() ? order : null;
    }

    /** The order's classes that are not cancelled, earliest first. */
    static List<JsonObject> classesOf(Store store, int orderId) {
        List<JsonObject> out = store.where("classes", c -> Json.integer(c, "order_id") == orderId
                && Json.integer(c, "attendance") != CLASS_CANCELLED);
        out.sort(Comparator.comparing(c -> Json.string(c, "start_time")));
        return out;
    }

    /** The course's lessons in course order. */
    static List<JsonObject> lessonsOf(Store store, int courseId) {
        List<JsonObject> out = store.where("lessons", l -> Json.integer(l, "course_id") == courseId);
        out.sort(Comparator.comparingInt(l -> Json.integer(l, "order")));
        return out;
    }

    /** OrderLesson.Lesson: a lesson with its materials (the class records name a lesson's material). */
    static JsonObject lesson(Store store, JsonObject l) {
        int lessonId = Json.integer(l, "id");
        List<JsonObject> materials = new ArrayList<>();
        List<Integer> seen = new ArrayList<>();
        for (JsonObject c : store.where("classes", c -> Json.integer(c, "lesson_id") == lessonId)) {
            int materialId = Json.integer(c, "material_id");
            JsonObject m = store.byId("materials", materialId);
            if (m == null || seen.contains(materialId)) continue;
            seen.add(materialId);
            materials.add(Json.obj("lesson_id", lessonId, "material_id", materialId,
                    "material_name", Json.string(m, "name")));
        }
        return Json.obj("lesson_id", lessonId, "lesson_name", Json.string(l, "name"),
                "lesson_need_assessment", false, "material", Json.array(materials));
    }
}
