// Replacement of the school's backend for this project (the real one can't be had here), written
// from the app's callers: its routes, envelopes and field names are those the app reads.
package com.solsavio.paintboard.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A request as the routes see it: the path's parameters, the query, the form (or JSON) body, the
 * base it was sent to (apiv2, omo, vc2, taobao; from X-Original-Host) and the signed-in student
 * (from the Basic Authorization header) on routes that need one.
 */
public final class Request {

    public final String method;
    public final String path;
    public final String base;
    public final Map<String, String> query;
    public final Map<String, String> form;
    public final JsonElement json;
    /** The Content-Type header and the body's bytes as sent (a multipart upload's file). */
    public final String contentType;
    public final byte[] raw;
    /** The request's headers (e.g. the SDK's Bearer Authorization). */
    public final com.sun.net.httpserver.Headers headers;
    final Map<String, String> pathParams = new HashMap<>();
    /** The student whose credentials came with the request (routes that need sign-in only). */
    public JsonObject user;

    Request(String method, String path, String base, String rawQuery, com.sun.net.httpserver.Headers headers, byte[] raw) {
        String contentType = headers.getFirst("Content-Type");
        this.headers = headers;
        String body = new String(raw, StandardCharsets.UTF_8);
        this.contentType = contentType;
        this.raw = raw;
        this.method = method;
        this.path = path;
        this.base = base;
        this.query = decode(rawQuery);
        boolean isJson = contentType != null && contentType.contains("json");
        boolean isMultipart = contentType != null && contentType.startsWith("multipart/");
        // a file's bytes (the OSS SDK's PutObject of a zip) are no form
        boolean isFile = contentType != null && (contentType.startsWith("application/zip") || contentType.startsWith("application/octet-stream"));
        this.form = isJson || isMultipart || isFile ? new HashMap<>() : decode(body);
        JsonElement parsed = null;
        if (isJson && body != null && !body.isEmpty()) parsed = JsonParser.parseString(body);
        this.json = parsed;
    }

    static Map<String, String> decode(String s) {
        Map<String, String> out = new HashMap<>();
        if (s == null || s.isEmpty()) return out;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    /** A parameter from the path, else the query, else the form body; null when absent. */
    public String param(String name) {
        if (pathParams.containsKey(name)) return pathParams.get(name);
        if (query.containsKey(name)) return query.get(name);
        return form.get(name);
    }

    public int intParam(String name, int fallback) {
        String v = param(name);
        if (v == null || v.isEmpty()) return fallback;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The signed-in student's id. */
    public int userId() {
        return Json.integer(user, "id");
    }
}
