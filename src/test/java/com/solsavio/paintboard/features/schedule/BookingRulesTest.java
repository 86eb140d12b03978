/*
 * Plain JUnit tests that start a BackendServer before each test and stop it after, choose a
 * weekday on which both teachers work, and call the server's HTTP API directly with Basic auth as
 * lily or mia. They check the availability grid and a teacher's free starts before and after a
 * booking, the error codes sent for refused bookings, and both the preview and the batch booking
 * of a set of starts.
 */
package com.solsavio.paintboard.features.schedule;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solsavio.paintboard.server.BackendServer;
import com.solsavio.paintboard.server.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules that booking rests on, as the replacement server applies them (ScheduleRoutes): the free
 * starts of an order worked out from the teachers' timetables and the classes booked, the clashes a
 * booking is refused for, and the weekly pattern's preview (the teachers free per start) and its
 * all-or-none booking. Lily's sketching order 501 and Mia's watercolour order 502 both take Anna
 * (Mon-Fri 09:00-21:00) and Ben (Wed-Sun 14:00-20:00); the courses last 50 and 45 minutes.
 */
public class BookingRulesTest {

    private BackendServer server;
    /** A Wednesday to Friday, two days or more ahead: both teachers work then. */
    private LocalDate day;

    @Before
    public void start() throws IOException {
        server = BackendServer.start(0);
        // The search starts two days after today in Store.ZONE and moves forward to the first
        // Wednesday to Friday, using the enum order Monday to Sunday; for example a Saturday moves
        // through Sunday, Monday and Tuesday to Wednesday, four steps.
        day = LocalDate.now(Store.ZONE).plusDays(2);
        while (day.getDayOfWeek().compareTo(DayOfWeek.WEDNESDAY) < 0 || day.getDayOfWeek().compareTo(DayOfWeek.FRIDAY) > 0) {
            day = day.plusDays(1);
        }
    }

    @After
    public void stop() {
        server.stop();
    }

    private JsonElement call(String method, String path, String user, String password, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/" + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder()
                .encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8)));
        if (body != null) {
            c.setDoOutput(true);
            // The body's first character picks the Content-Type: JSON when it starts with "{",
            // form encoding otherwise.
            c.setRequestProperty("Content-Type", body.startsWith("{") ? "application/json" : "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // HttpURLConnection throws an IOException here on an error status, so the refusal tests
        // depend on the error codes arriving in a body this stream can read.
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private JsonObject lily(String method, String path, String body) throws IOException {
        return call(method, path, "lily", "paint123", body).getAsJsonObject();
    }

    private JsonObject mia(String method, String path, String body) throws IOException {
        return call(method, path, "mia", "color789", body).getAsJsonObject();
    }

    /**
     * URLEncoder uses form encoding, which turns the space between date and time into "+".
     */
    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static String arrange(int order, int teacher, String at) {
        return "order_id=" + order + "&teacher_id=" + teacher + "&date_time_slot=" + enc(at);
    }

    /** The teacher's free starts (HH:mm) for the order on the day. */
    private List<String> teacherStarts(JsonObject reply) {
        List<String> out = new ArrayList<>();
        // Cuts each time_slot to its first five characters, the HH:mm part.
        for (JsonElement e : reply.getAsJsonArray("data")) out.add(e.getAsJsonObject().get("time_slot").getAsString().substring(0, 5));
        return out;
    }

    @Test
    public void freeStartsFollowTheTimetablesAndTheClassesBooked() throws IOException {
        String d = day.toString();
        JsonObject grid = lily("GET", "api/v2/get/available/time?order_id=501&start_date=" + enc(d + " 00:00:00")
                + "&end_date=" + enc(d + " 23:59:59"), null).getAsJsonObject("data").getAsJsonObject(d);
        // Half-hour steps from 07:00 to 22:30 give 15.5 × 2 + 1 = 32 keys.
        assertEquals(32, grid.size()); // the app's grid: 07:00 to 22:30
        assertFalse(grid.get("08:30").getAsBoolean()); // before anyone's hours
        assertTrue(grid.get("09:00").getAsBoolean());
        // 20:00 + 50 minutes ends at 20:50, within Anna's 21:00; 20:30 would end at 21:20.
        assertTrue(grid.get("20:00").getAsBoolean()); // Anna till 21:00: a 50-minute class fits
        assertFalse(grid.get("20:30").getAsBoolean()); // ...this one would not

        List<String> anna = teacherStarts(mia("GET", "api/v2/get/teacher/2001/available/time?order_id=502&start_time="
                + enc(d + " 00:00:00") + "&end_time=" + enc(d + " 23:59:59"), null));
        assertTrue(anna.containsAll(List.of("14:00", "14:30", "15:00", "15:30", "16:00")));

        // Lily books Anna at 15:00-15:50: for Mia, Anna's starts that overlap it go (45-minute classes)
        assertTrue(lily("POST", "api/v3/arrange/classes", arrange(501, 2001, d + " 15:00")).get("success").getAsBoolean());
        anna = teacherStarts(mia("GET", "api/v2/get/teacher/2001/available/time?order_id=502&start_time="
                + enc(d + " 00:00:00") + "&end_time=" + enc(d + " 23:59:59"), null));
        assertTrue(anna.contains("14:00"));
        assertFalse(anna.contains("14:30"));
        assertFalse(anna.contains("15:00"));
        assertFalse(anna.contains("15:30"));
        assertTrue(anna.contains("16:00"));
        // ...and the grid still offers 15:00 to Mia (Ben is free), not to Lily (she has a class)
        JsonObject miaGrid = mia("GET", "api/v2/get/available/time?order_id=502&start_date=" + enc(d + " 00:00:00")
                + "&end_date=" + enc(d + " 23:59:59"), null).getAsJsonObject("data").getAsJsonObject(d);
        // Ben works Wednesday to Sunday from 14:00 to 20:00, so 15:00 is still free for Mia
        // through him.
        assertTrue(miaGrid.get("15:00").getAsBoolean());
        grid = lily("GET", "api/v2/get/available/time?order_id=501&start_date=" + enc(d + " 00:00:00")
                + "&end_date=" + enc(d + " 23:59:59"), null).getAsJsonObject("data").getAsJsonObject(d);
        // Lily's own class blocks her grid: 15:00 starts inside it, and 14:30 + 50 minutes ends at
        // 15:20, which overlaps it.
        assertFalse(grid.get("15:00").getAsBoolean());
        assertFalse(grid.get("14:30").getAsBoolean());
        assertTrue(grid.get("16:00").getAsBoolean());
    }

    @Test
    public void clashesAreRefusedWithTheAppsMessages() throws IOException {
        String d = day.toString();
        assertTrue(lily("POST", "api/v3/arrange/classes", arrange(501, 2001, d + " 15:00")).get("success").getAsBoolean());

        // 15:30 falls inside Anna's class with Lily, which runs until 15:50.
        JsonObject teacherBusy = mia("POST", "api/v3/arrange/classes", arrange(502, 2001, d + " 15:30"));
        assertEquals(4019, teacherBusy.get("code").getAsInt());
        assertEquals("老师在所选的时间已经有课", teacherBusy.get("msg").getAsString());

        // Ben is free at 15:30, but Lily's own class runs until 15:50.
        JsonObject studentBusy = lily("POST", "api/v3/arrange/classes", arrange(501, 2002, d + " 15:30"));
        assertEquals(4018, studentBusy.get("code").getAsInt());

        // 10:00 comes before Ben's 14:00 start.
        JsonObject offHours = lily("POST", "api/v3/arrange/classes", arrange(501, 2002, d + " 10:00"));
        assertEquals(4029, offHours.get("code").getAsInt());

        // Teacher 2003 is neither Anna nor Ben, the two teachers the order takes.
        JsonObject notThisTeacher = lily("POST", "api/v3/arrange/classes", arrange(501, 2003, d + " 11:00"));
        assertEquals(4040, notThisTeacher.get("code").getAsInt());

        JsonObject tooSoon = lily("POST", "api/v3/arrange/classes", arrange(501, 2001,
                LocalDate.now(Store.ZONE).minusDays(1) + " 10:00"));
        assertEquals(4041, tooSoon.get("code").getAsInt());

        // only the first booking was made
        JsonArray slots = lily("GET", "api/v2/class/query/slots?order_id=501", null).getAsJsonArray("data");
        // Seven slots: compare the count of 6 that the pattern test asserts before it books
        // anything.
        assertEquals(7, slots.size());
    }

    @Test
    public void thePatternsPreviewGivesEachTeachersFreeStartsAndItsBookingIsAllOrNone() throws IOException {
        String a = day + " 15:00:00";
        // b is the same weekday one week later, before Ben's hours.
        String b = day.plusDays(7) + " 10:00:00"; // Anna only (Ben starts at 14:00)
        JsonArray teachers = lily("POST", "api/v4/query/teachers/by_date_time_slots",
                "order_id=501&date_time_slots=" + enc(a + "," + b)).getAsJsonArray("data");
        // Anna comes first, free at both starts (count 2); Ben is second, free only at a.
        assertEquals(2, teachers.size());
        JsonObject first = teachers.get(0).getAsJsonObject();
        assertEquals("Anna Smith", first.getAsJsonObject("teacher").get("nickname").getAsString());
        assertEquals(2, first.get("count").getAsInt());
        JsonObject second = teachers.get(1).getAsJsonObject();
        assertEquals("Ben Carter", second.getAsJsonObject("teacher").get("nickname").getAsString());
        assertEquals(1, second.get("count").getAsInt());
        assertEquals(a, second.getAsJsonArray("date_time_slot").get(0).getAsJsonObject().get("date_time_slot").getAsString());
        // gender 1: Ben only
        assertEquals(1, lily("POST", "api/v4/query/teachers/by_date_time_slots",
                "order_id=501&gender=1&date_time_slots=" + enc(a + "," + b)).getAsJsonArray("data").size());

        // Ben can't take b: nothing is booked
        JsonObject refused = lily("POST", "api/v3/arrange/classes/by_date_time_slot",
                "{\"order_id\":501,\"arrange_data\":[{\"teacher_id\":2002,\"date_time_slot\":\"" + a
                        + "\"},{\"teacher_id\":2002,\"date_time_slot\":\"" + b + "\"}]}");
        // Ben's 10:00 start is outside his hours, so the whole request is refused and the slot
        // count below stays at 6.
        assertEquals(4029, refused.get("code").getAsInt());
        assertEquals(6, lily("GET", "api/v2/class/query/slots?order_id=501", null).getAsJsonArray("data").size());

        JsonObject booked = lily("POST", "api/v3/arrange/classes/by_date_time_slot",
                "{\"order_id\":501,\"arrange_data\":[{\"teacher_id\":2002,\"date_time_slot\":\"" + a
                        + "\"},{\"teacher_id\":2001,\"date_time_slot\":\"" + b + "\"}]}");
        assertTrue(booked.get("success").getAsBoolean());
        JsonArray slots = lily("GET", "api/v2/class/query/slots?order_id=501", null).getAsJsonArray("data");
        // 6 + 2 = 8: both starts of the accepted request were booked.
        assertEquals(8, slots.size());
        assertTrue(slots.toString().contains(a) && slots.toString().contains(b));
    }
}
