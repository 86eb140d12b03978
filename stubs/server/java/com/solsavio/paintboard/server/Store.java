// Replacement of the school's backend for this project (the real one can't be had here), written
// from the app's callers: its routes, envelopes and field names are those the app reads.
package com.solsavio.paintboard.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The server's state, in memory: the tables of the data file (school, students, teachers, courses,
 * lesson plans, orders, classes, ...), each a list of JSON records with an "id". It is loaded once
 * from the data file, where two placeholders are resolved:
 * <ul>
 * <li>{@code {today}}, {@code {today+N}}, {@code {today-N}}: that day's date (yyyy-MM-dd) in the
 * school's time zone, counted from the day the server starts, so that classes stay upcoming;</li>
 * <li>{@code {server}}: this server's own base URL (for the images it serves under /media/).</li>
 * </ul>
 * Routes read and change it through these methods, under the store's lock.
 */
public final class Store {

    /** The school's time zone: the app shows and sends every time in GMT+8. */
    public static final ZoneId ZONE = ZoneId.of("GMT+08:00");
    public static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern TODAY = Pattern.compile("\\{today([+-]\\d+)?\\}");

    private final JsonObject root;

    public Store(String json, String baseUrl) {
        LocalDate today = LocalDate.now(ZONE);
        this.root = resolve(JsonParser.parseString(json), today, baseUrl).getAsJsonObject();
    }

    private static JsonElement resolve(JsonElement e, LocalDate today, String baseUrl) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                o.add(m.getKey(), resolve(m.getValue(), today, baseUrl));
            }
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(resolve(x, today, baseUrl));
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString().replace("{server}", baseUrl);
            Matcher m = TODAY.matcher(s);
            StringBuffer out = new StringBuffer();
            while (m.find()) {
                int days = m.group(1) == null ? 0 : Integer.parseInt(m.group(1));
                m.appendReplacement(out, today.plusDays(days).toString());
            }
            m.appendTail(out);
            return new JsonPrimitive(out.toString());
        }
        return e;
    }

    /** Now, in the school's time zone, as the app writes times: yyyy-MM-dd HH:mm:ss. */
    public static String now() {
        return ZonedDateTime.now(ZONE).format(DATE_TIME);
    }

    /** A single record of the data file, such as "school" or "mobile_settings". */
    public synchronized JsonObject object(String name) {
        JsonElement e = root.get(name);
        return e == null || e.isJsonNull() ? new JsonObject() : e.getAsJsonObject();
    }

    /** The records of a table (the live list: changes made through add/update show in later reads). */
    public synchronized List<JsonObject> table(String name) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement e = root.get(name);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsJsonObject());
        }
        return out;
    }

    public synchronized List<JsonObject> where(String name, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : table(name)) if (filter.test(o)) out.add(o);
        return out;
    }

    public synchronized JsonObject find(String name, Predicate<JsonObject> filter) {
        for (JsonObject o : table(name)) if (filter.test(o)) return o;
        return null;
    }

    public synchronized JsonObject byId(String name, int id) {
        return find(name, o -> Json.integer(o, "id") == id);
    }

    /** Adds a record to a table, giving it the next free id when it has none; returns it. */
    public synchronized JsonObject add(String name, JsonObject record) {
        if (!root.has(name)) root.add(name, new JsonArray());
        if (!record.has("id")) {
            int max = 0;
            for (JsonObject o : table(name)) max = Math.max(max, Json.integer(o, "id"));
            record.addProperty("id", max + 1);
        }
        root.getAsJsonArray(name).add(record);
        return record;
    }

    /** Removes a record from a table (the same object that a read gave); returns whether it was there. */
    public synchronized boolean remove(String name, JsonObject record) {
        JsonElement e = root.get(name);
        return e != null && e.isJsonArray() && e.getAsJsonArray().remove(record);
    }

    /** Runs a change on the state under the store's lock. */
    public synchronized void update(Runnable change) {
        change.run();
    }
}
