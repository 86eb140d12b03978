// Replacement of the school's backend for this project (the real one can't be had here), written
// from the app's callers: its routes, envelopes and field names are those the app reads.
package com.solsavio.paintboard.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * The timetable tab (HomeClassFragment's pending and done lists, HomeOmoClassFragment's month) and
 * the OMO home cards: the student's online classes (apiv2) and the OMO timetable's classes (omo).
 */
final class ClassRoutes implements BackendServer.RouteGroup {

    @Override
    public void register(BackendServer server) {
        Store store = server.store();
        Views views = new Views(store);

        // ApiService2.queryClasses: the student's online classes, filtered by start time
        // (start_time..end_time), by end time (start_end_time..end_end_time), by attendance and
        // class id, ordered by order_by ("start_time" or "-start_time"), a page at a time.
        server.route("apiv2", "GET", "api/v3/query/classes", r -> {
            int studentId = r.intParam("student_id", r.userId());
            List<JsonObject> found = filter(store.where("classes", c -> Json.integer(c, "student_id") == studentId), r);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : found) out.add(views.clazzInfo(c));
            return Reply.page(out, r.intParam("page", 1), r.intParam("page_size", 20));
        });

        // OmoApis.getClasses: the OMO timetable's classes (attendances instead of attendance).
        server.route("omo", "GET", "api/v1/classes", r -> {
            int studentId = r.intParam("student_id", r.userId());
            List<JsonObject> found = filter(store.where("omo_classes", c -> Json.integer(c, "student_id") == studentId), r);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : found) out.add(views.omoClass(c));
            return Reply.page(out, r.intParam("page", 1), r.intParam("page_size", 20));
        });
    }

    /** The classes that pass the request's time, attendance and id filters, in its order. */
    static List<JsonObject> filter(List<JsonObject> classes, Request r) {
        String startFrom = r.param("start_time");
        String startTo = r.param("end_time");
        String endFrom = r.param("start_end_time");
        String endTo = r.param("end_end_time");
        String attendance = r.param("attendance") != null ? r.param("attendance") : r.param("attendances");
        List<String> attendances = attendance == null ? null : Arrays.asList(attendance.split(","));
        int classId = r.intParam("clazz_id", 0);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : classes) {
            String start = Json.string(c, "start_time");
            String end = Json.string(c, "end_time");
            if (startFrom != null && start.compareTo(startFrom) < 0) continue;
            if (startTo != null && start.compareTo(startTo) > 0) continue;
            if (endFrom != null && end.compareTo(endFrom) < 0) continue;
            if (endTo != null && end.compareTo(endTo) > 0) continue;
            if (attendances != null && !attendances.contains(String.valueOf(Json.integer(c, "attendance")))) continue;
            if (classId != 0 && Json.integer(c, "id") != classId) continue;
            out.add(c);
        }
        Comparator<JsonObject> byStart = Comparator.comparing(c -> Json.string(c, "start_time"));
        String order = r.param("order_by");
        out.sort("-start_time".equals(order) ? byStart.reversed() : byStart);
        return out;
    }
}
