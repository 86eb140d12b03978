// Replacement of the school's backend for this project (the real one can't be had here), written
// from the app's callers: its routes, envelopes and field names are those the app reads.
package com.solsavio.paintboard.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Arranging classes (features/schedule) and the teacher's résumé (features/teacher).
 * <p>
 * The rules: each teacher's weekly timetable ({@code teacher_timetables}: weekdays 1 = Monday ...
 * 7 = Sunday, the hours from..to, the courses taught) gives the times a class may start, on the
 * app's half-hour grid (07:00 to 22:30). A start is free for an order when the teacher is of the
 * order's teacher type and teaches its course, the whole class (the course's duration) fits in the
 * teacher's hours, it starts after now plus the school's lead time ({@code lead_time} minutes),
 * and neither the teacher nor the student has a class (not cancelled) overlapping it. Booking
 * checks the same rules and answers a clash with the app's own error codes: 4018 (the student has
 * a class then), 4019 (the teacher has a class then), 4029 (the teacher does not teach then), 4040
 * (the teacher cannot take this course), 4041 (too soon), 4043 (no lessons left on the order).
 */
final class ScheduleRoutes implements BackendServer.RouteGroup {

    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter MINUTES = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final DateTimeFormatter HH_MM = DateTimeFormatter.ofPattern("HH:mm");
    /** The app's grid: 32 half-hour starts from 07:00 (ScheduleTimeViewModel). */
    static final int FIRST_SLOT_MINUTE = 7 * 60;
    static final int SLOT_COUNT = 32;

    /** A refused booking: the app's error code and its text. */
    static final class Clash extends Exception {
        final int code;

        Clash(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    @Override
    public void register(BackendServer server) {
        Store store = server.store();

        // ApiService2.getAvailableTimes: for each day from start_date to end_date, each grid time
        // and whether any teacher is free for the order then. Not wrapped: data sits beside msg.
        server.route("apiv2", "GET", "api/v2/get/available/time", r -> {
            JsonObject order = CourseRoutes.ownOrder(store, r, r.intParam("order_id", 0));
            if (order == null) return Reply.fail(2001, "订单不存在");
            LocalDateTime from = parse(r.param("start_date"));
            LocalDateTime to = parse(r.param("end_date"));
            JsonObject data = new JsonObject();
            for (LocalDate day = from.toLocalDate(); !day.isAfter(to.toLocalDate()); day = day.plusDays(1)) {
                JsonObject times = new JsonObject();
                for (LocalDateTime start : grid(day)) {
                    if (start.isBefore(from) || start.isAfter(to)) continue;
                    boolean free = false;
                    for (JsonObject t : store.table("teachers")) {
                        if (check(store, order, t, start) == null) {
                            free = true;
                            break;
                        }
                    }
                    times.addProperty(start.format(HH_MM), free);
                }
                data.add(day.toString(), times);
            }
            JsonObject body = Json.obj("msg", "success", "code", 0, "success", true, "data", data);
            body.add("data_app", new JsonArray());
            return Reply.json(200, body);
        });

        // ApiService2.getAvailableTimesWithSingleTeacher: the teacher's free starts for the order
        // between start_time and end_time.
        server.route("apiv2", "GET", "api/v2/get/teacher/{teacher_id}/available/time", r -> {
            JsonObject order = CourseRoutes.ownOrder(store, r, r.intParam("order_id", 0));
            JsonObject teacher = store.byId("teachers", r.intParam("teacher_id", 0));
            if (order == null || teacher == null) return Reply.fail(2001, "参数验证失败");
            if (!teaches(store, teacher, order)) return Reply.fail(4040, message(4040));
            LocalDateTime from = parse(r.param("start_time"));
            LocalDateTime to = parse(r.param("end_time"));
            List<JsonObject> out = new ArrayList<>();
            for (LocalDate day = from.toLocalDate(); !day.isAfter(to.toLocalDate()); day = day.plusDays(1)) {
                for (LocalDateTime start : grid(day)) {
                    if (start.isBefore(from) || start.isAfter(to) || check(store, order, teacher, start) != null) continue;
                    out.add(Json.obj("school_id", String.valueOf(Json.integer(store.object("school"), "id")),
                            "teacher_id", String.valueOf(Json.integer(teacher, "id")),
                            "date_slot", day.toString(), "time_slot", start.toLocalTime() + ":00",
                            "date_time_slot", start.format(DATE_TIME), "schedule", 0,
                            "weekday", day.getDayOfWeek().getValue(), "time_type", 1, "reason", null));
                }
            }
            return Reply.ok(Json.array(out));
        });

        // ApiService2.getAvailableTeachers: the teachers who may take the order (search in the
        // nickname, gender), with is_select=1 only those with a free start in the next 14 days.
        server.route("apiv2", "GET", "api/v2/get/available/teachers", r -> {
            JsonObject order = CourseRoutes.ownOrder(store, r, r.intParam("order_id", 0));
            if (order == null) return Reply.fail(2001, "订单不存在");
            boolean onlyFree = r.intParam("is_select", 0) == 1;
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : filtered(store, order, r.param("search"), r.intParam("gender", 0))) {
                if (onlyFree && !hasFreeStart(store, order, t, 14)) continue;
                out.add(availableTeacher(store, t));
            }
            return Reply.page(out, r.intParam("page", 1), 20);
        });

        // ApiService2.getAvailableTeachersWithSingleTime: the teachers free for the order at date_time.
        server.route("apiv2", "GET", "api/v2/query/available/time", r -> {
            JsonObject order = CourseRoutes.ownOrder(store, r, r.intParam("order_id", 0));
            if (order == null) return Reply.fail(2001, "订单不存在");
            LocalDateTime start = parse(r.param("date_time"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : filtered(store, order, r.param("search"), r.intParam("gender", 0))) {
                if (check(store, order, t, start) != null) continue;
                JsonObject a = availableTeacher(store, t);
                out.add(Json.obj("id", a.get("id"), "nickname", a.get("nickname"), "avatar", a.get("avatar"),
                        "gender", a.get("gender"), "number", a.get("number"), "teacher_score", a.get("teacher_score")));
            }
            return Reply.ok(Json.array(out));
        });

        // ApiService2.arrangeClass: books one class of the order with the teacher at date_time_slot.
        server.route("apiv2", "POST", "api/v3/arrange/classes", r -> {
            JsonObject order = CourseRoutes.ownOrder(store, r, r.intParam("order_id", 0));
            JsonObject teacher = store.byId("teachers", r.intParam("teacher_id", 0));
            if (order == null || teacher == null) return Reply.fail(2001, "参数验证失败");
            LocalDateTime start = parse(r.param("date_time_slot"));
            synchronized (store) {
                try {
                    JsonObject c = book(store, order, teacher, start);
                    return Reply.ok(Json.array(List.of(Json.obj("class_id", Json.integer(c, "id"),
                            "start_time", Json.string(c, "start_time")))));
                } catch (Clash clash) {
                    return Reply.fail(clash.code, clash.getMessage());
                }
            }
        });

        // ApiService2.classQuerySlots: the starts of the order's classes (not cancelled).
        server.route("apiv2", "GET", "api/v2/class/query/slots", r -> {
            JsonObject order = CourseRoutes.ownOrder(store, r, r.intParam("order_id", 0));
            if (order == null) return Reply.fail(2001, "订单不存在");
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject c : CourseRoutes.classesOf(store, Json.integer(order, "id"))) {
                out.add(Json.of(Json.string(c, "start_time")));
            }
            return Reply.ok(Json.array(out));
        });

        // ApiService2.getTeachersByDateTimeSlots: for the weekly pattern's starts, each teacher
        // free at one or more of them (the starts and their count), most starts first.
        server.route("apiv2", "POST", "api/v4/query/teachers/by_date_time_slots", r -> {
            JsonObject order = CourseRoutes.ownOrder(store, r, r.intParam("order_id", 0));
            if (order == null) return Reply.fail(2001, "订单不存在");
            String slots = r.param("date_time_slots");
            List<LocalDateTime> starts = new ArrayList<>();
            if (slots != null) for (String s : slots.split(",")) if (!s.trim().isEmpty()) starts.add(parse(s));
            return Reply.ok(Json.array(teachersForSlots(store, order, starts, r.intParam("gender", 0))));
        });

        // ApiService2.arrangeClassesByDateTimeSlot: books the weekly pattern's classes, each with its
        // teacher; all or none (the first clash refuses the lot).
        server.route("apiv2", "POST", "api/v3/arrange/classes/by_date_time_slot", r -> {
            JsonObject body = r.json == null ? new JsonObject() : r.json.getAsJsonObject();
            JsonObject order = CourseRoutes.ownOrder(store, r, Json.integer(body, "order_id"));
            if (order == null) return Reply.fail(2001, "订单不存在");
            JsonArray arrange = body.has("arrange_data") ? body.getAsJsonArray("arrange_data") : new JsonArray();
            synchronized (store) {
                List<JsonObject> booked = new ArrayList<>();
                try {
                    for (JsonElement e : arrange) {
                        JsonObject a = e.getAsJsonObject();
                        JsonObject teacher = store.byId("teachers", Json.integer(a, "teacher_id"));
                        if (teacher == null) throw new Clash(2001, "参数验证失败");
                        booked.add(book(store, order, teacher, parse(Json.string(a, "date_time_slot"))));
                    }
                } catch (Clash clash) {
                    for (JsonObject c : booked) store.remove("classes", c);
                    return Reply.fail(clash.code, clash.getMessage());
                }
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject c : booked) out.add(Json.obj("class_id", Json.integer(c, "id"), "start_time", Json.string(c, "start_time")));
                return Reply.ok(Json.array(out));
            }
        });

        // ApiService2.getTeacherInfo: the teacher's résumé (profile, certificates, intro video).
        server.route("apiv2", "GET", "api/v2/teacher/{teacher_id}/personal/profile", r -> {
            JsonObject teacher = store.byId("teachers", r.intParam("teacher_id", 0));
            if (teacher == null) return Reply.fail(2001, "老师不存在");
            return Reply.ok(teacherInfo(store, teacher));
        });
    }

    // --- the rules

    static LocalDateTime parse(String s) {
        String t = s.trim();
        if (t.length() == 10) return LocalDate.parse(t).atStartOfDay();
        if (t.length() == 16) return LocalDateTime.parse(t, MINUTES);
        return LocalDateTime.parse(t.substring(0, 19), DATE_TIME);
    }

    /** The app's 32 half-hour starts of a day. */
    static List<LocalDateTime> grid(LocalDate day) {
        List<LocalDateTime> out = new ArrayList<>();
        for (int i = 0; i < SLOT_COUNT; i++) out.add(day.atStartOfDay().plusMinutes(FIRST_SLOT_MINUTE + 30L * i));
        return out;
    }

    static String message(int code) {
        switch (code) {
            case 4018: return "该时间已经排过课了哦";
            case 4019: return "老师在所选的时间已经有课";
            case 4029: return "老师该时间暂不可约课";
            case 4040: return "对不起，当前老师暂不可安排此课程";
            case 4041: return "排课需要提前";
            case 4043: return "超过最大排课数量";
            case 4025: return "订单状态错误";
            default: return "排课失败";
        }
    }

    static int duration(Store store, JsonObject order) {
        int d = Json.integer(store.byId("courses", Json.integer(order, "course_id")), "duration");
        return d > 0 ? d : 30;
    }

    /** The teacher's timetable record, or null when the teacher has none. */
    static JsonObject timetable(Store store, JsonObject teacher) {
        int id = Json.integer(teacher, "id");
        return store.find("teacher_timetables", t -> Json.integer(t, "teacher_id") == id);
    }

    /** Whether the teacher may take the order: of its teacher type, teaching its course. */
    static boolean teaches(Store store, JsonObject teacher, JsonObject order) {
        JsonObject tt = timetable(store, teacher);
        if (tt == null || Json.integer(teacher, "type") != Json.integer(order, "teacher_type")) return false;
        int courseId = Json.integer(order, "course_id");
        for (JsonElement c : tt.getAsJsonArray("course_ids")) if (c.getAsInt() == courseId) return true;
        return false;
    }

    /** Whether a class (not cancelled) of the filter overlaps [start, end). */
    static boolean overlaps(Store store, java.util.function.Predicate<JsonObject> whose, LocalDateTime start, LocalDateTime end) {
        for (JsonObject c : store.where("classes", whose)) {
            if (Json.integer(c, "attendance") == CourseRoutes.CLASS_CANCELLED) continue;
            LocalDateTime s = parse(Json.string(c, "start_time"));
            LocalDateTime e = parse(Json.string(c, "end_time"));
            if (s.isBefore(end) && start.isBefore(e)) return true;
        }
        return false;
    }

    /** The classes of the order still to be arranged: its total less its classes (not cancelled). */
    static int waitArrange(Store store, JsonObject order) {
        return Json.integer(order, "total") - CourseRoutes.classesOf(store, Json.integer(order, "id")).size();
    }

    /** Null when the teacher is free for the order at start; else why not. */
    static Clash check(Store store, JsonObject order, JsonObject teacher, LocalDateTime start) {
        if (!teaches(store, teacher, order)) return new Clash(4040, message(4040));
        LocalDateTime end = start.plusMinutes(duration(store, order));
        LocalDateTime now = ZonedDateTime.now(Store.ZONE).toLocalDateTime();
        int lead = Json.integer(store.object("school_settings"), "lead_time");
        if (start.isBefore(now.plusMinutes(lead))) return new Clash(4041, message(4041));
        JsonObject tt = timetable(store, teacher);
        boolean workday = false;
        for (JsonElement d : tt.getAsJsonArray("weekdays")) workday |= d.getAsInt() == start.getDayOfWeek().getValue();
        LocalTime from = LocalTime.parse(Json.string(tt, "from"));
        LocalTime to = LocalTime.parse(Json.string(tt, "to"));
        if (!workday || start.toLocalTime().isBefore(from) || !end.toLocalDate().equals(start.toLocalDate())
                || end.toLocalTime().isAfter(to)) {
            return new Clash(4029, message(4029));
        }
        int teacherId = Json.integer(teacher, "id");
        if (overlaps(store, c -> Json.integer(c, "teacher_id") == teacherId, start, end)) return new Clash(4019, message(4019));
        int studentId = Json.integer(order, "student_id");
        if (overlaps(store, c -> Json.integer(c, "student_id") == studentId, start, end)) return new Clash(4018, message(4018));
        return null;
    }

    static boolean hasFreeStart(Store store, JsonObject order, JsonObject teacher, int days) {
        LocalDate today = LocalDate.now(Store.ZONE);
        for (int i = 0; i <= days; i++) {
            for (LocalDateTime s : grid(today.plusDays(i))) if (check(store, order, teacher, s) == null) return true;
        }
        return false;
    }

    /** Books a class of the order: the next lesson of its course, with the teacher at start. */
    static JsonObject book(Store store, JsonObject order, JsonObject teacher, LocalDateTime start) throws Clash {
        if (Json.integer(order, "status") == CourseRoutes.ORDER_CANCELLED
                || Json.string(order, "expires_end").compareTo(Store.now()) < 0) {
            throw new Clash(4025, message(4025));
        }
        if (waitArrange(store, order) <= 0) throw new Clash(4043, message(4043));
        Clash clash = check(store, order, teacher, start);
        if (clash != null) throw clash;
        int orderId = Json.integer(order, "id");
        int courseId = Json.integer(order, "course_id");
        List<JsonObject> classes = CourseRoutes.classesOf(store, orderId);
        JsonObject lesson = null;
        for (JsonObject l : CourseRoutes.lessonsOf(store, courseId)) {
            int lessonId = Json.integer(l, "id");
            if (classes.stream().noneMatch(c -> Json.integer(c, "lesson_id") == lessonId)) {
                lesson = l;
                break;
            }
        }
        JsonObject course = store.byId("courses", courseId);
        int lessonId = Json.integer(lesson, "id");
        JsonObject sameLesson = store.find("classes", c -> lessonId != 0 && Json.integer(c, "lesson_id") == lessonId);
        String title = Json.string(course, "name") + " 第" + (classes.size() + 1) + "课";
        return store.add("classes", Json.obj(
                "student_id", Json.integer(order, "student_id"),
                "teacher_id", Json.integer(teacher, "id"),
                "course_id", courseId,
                "order_id", orderId,
                "lesson_id", lessonId,
                "material_id", Json.integer(sameLesson, "material_id"),
                "class_type", 1,
                "title", title,
                "tool", Json.string(store.object("school_settings"), "vc_provider"),
                "attendance", 1,
                "create_time", Store.now(),
                "start_time", start.format(DATE_TIME),
                "end_time", start.plusMinutes(duration(store, order)).format(DATE_TIME)));
    }

    /** The teachers who may take the order, by nickname search and gender (0: any). */
    static List<JsonObject> filtered(Store store, JsonObject order, String search, int gender) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : store.table("teachers")) {
            if (!teaches(store, t, order)) continue;
            if (gender != 0 && Json.integer(t, "gender") != gender) continue;
            if (search != null && !search.isEmpty() && !Json.string(t, "nickname").toLowerCase().contains(search.toLowerCase())) continue;
            out.add(t);
        }
        return out;
    }

    /** For each teacher free at one or more of the starts: those starts, most first (the preview). */
    static List<JsonObject> teachersForSlots(Store store, JsonObject order, List<LocalDateTime> starts, int gender) {
        int schoolId = Json.integer(store.object("school"), "id");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : filtered(store, order, null, gender)) {
            List<JsonObject> free = new ArrayList<>();
            for (LocalDateTime s : starts) {
                if (check(store, order, t, s) == null) free.add(Json.obj("date_time_slot", s.format(DATE_TIME), "school_id", schoolId));
            }
            if (free.isEmpty()) continue;
            out.add(Json.obj("count", free.size(), "date_time_slot", Json.array(free),
                    "monopoly_count", 0,
                    "teacher", Json.obj("id", Json.integer(t, "id"), "nickname", Json.string(t, "nickname"),
                            "avatar", Json.string(t, "avatar"), "gender", Json.integer(t, "gender")),
                    "teacher_score", score(store, t)));
        }
        out.sort(Comparator.comparingInt((JsonObject o) -> -Json.integer(o, "count")));
        return out;
    }

    static JsonObject profile(Store store, JsonObject teacher) {
        int id = Json.integer(teacher, "id");
        JsonObject p = store.find("teacher_profiles", x -> Json.integer(x, "teacher_id") == id);
        return p == null ? new JsonObject() : p;
    }

    static double score(Store store, JsonObject teacher) {
        JsonObject p = profile(store, teacher);
        return p.has("teacher_score") ? p.get("teacher_score").getAsDouble() : 5.0;
    }

    /** AvailableOrderTeacher. */
    static JsonObject availableTeacher(Store store, JsonObject t) {
        JsonObject p = profile(store, t);
        return Json.obj("id", Json.integer(t, "id"), "nickname", Json.string(t, "nickname"),
                "avatar", Json.string(t, "avatar"), "gender", Json.integer(t, "gender"),
                "number", Json.string(t, "number"), "country", Json.string(p, "country"),
                "self_intro", Json.string(p, "self_intro"), "teacher_score", score(store, t));
    }

    /** TeacherInfo: the fields the résumé shows, from the teacher and the teacher's profile. */
    static JsonObject teacherInfo(Store store, JsonObject t) {
        JsonObject p = profile(store, t);
        JsonObject school = store.object("school");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("user_id", Json.integer(t, "id"));
        m.put("country", Json.string(p, "country"));
        m.put("teacher_country", Json.string(p, "country"));
        m.put("nationality", Json.string(p, "country"));
        m.put("self_intro", Json.string(p, "self_intro"));
        m.put("self_intro_en", Json.string(p, "self_intro_en"));
        m.put("teaching", Json.string(p, "teaching"));
        m.put("experience_teaching", Json.string(p, "experience_teaching"));
        m.put("teaching_experience", Json.integer(p, "teaching_experience"));
        m.put("teacher_score", score(store, t));
        m.put("teacher_type", Json.integer(t, "type"));
        m.put("video_file", Json.string(p, "video_file"));
        m.put("photo", Json.string(t, "avatar"));
        m.put("credentials", p.has("credentials") ? p.get("credentials") : new JsonArray());
        m.put("teacher_tag", p.has("teacher_tag") ? p.get("teacher_tag") : new JsonArray());
        m.put("certificate", p.has("certificate") ? Json.string(p, "certificate") : "");
        m.put("introduction", Json.string(p, "self_intro"));
        m.put("user", Json.obj("id", Json.integer(t, "id"), "nickname", Json.string(t, "nickname"),
                "avatar", Json.string(t, "avatar"), "gender", Json.integer(t, "gender"),
                "number", Json.string(t, "number"), "role", Views.ROLE_TEACHER,
                "object_pk", "teacher-" + Json.integer(t, "id"), "school_id", Json.integer(school, "id"),
                "first_name", Json.string(t, "real_name"), "last_name", ""));
        JsonObject o = new JsonObject();
        for (Map.Entry<String, Object> e : m.entrySet()) o.add(e.getKey(), Json.of(e.getValue()));
        return o;
    }
}
