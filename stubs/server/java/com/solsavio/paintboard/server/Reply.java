// Replacement of the school's backend for this project (the real one can't be had here), written
// from the app's callers: its routes, envelopes and field names are those the app reads.
package com.solsavio.paintboard.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * An answer: an HTTP status and a JSON body. Most routes answer in the app's envelope
 * {msg, code, success, data} (RootResponse), lists in pages {total, pageNo, pageCount, entries}
 * (PagingResponse); a few answer a bare object.
 */
public final class Reply {

    public final int status;
    public final String contentType;
    public final byte[] body;

    private Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** A bare JSON body. */
    public static Reply json(int status, JsonElement body) {
        return new Reply(status, "application/json; charset=utf-8",
                Json.GSON.toJson(body).getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    public static Reply bytes(String contentType, byte[] body) {
        return new Reply(200, contentType, body);
    }

    private static JsonObject envelope(boolean success, int code, String msg, Object data) {
        return Json.obj("msg", msg, "code", code, "success", success, "data", data);
    }

    /** success=true with the data. */
    public static Reply ok(Object data) {
        return json(200, envelope(true, 0, "success", data));
    }

    /** success=false with a message: the app shows the message (ApiResultException). */
    public static Reply fail(int code, String msg) {
        return json(200, envelope(false, code, msg, null));
    }

    /** An HTTP error (the app turns it into ResponseException, e.g. 403 on a bad login). */
    public static Reply http(int status, String msg) {
        return json(status, envelope(false, status, msg, null));
    }

    /** One page of the list (pages count from 1; page 0 is read as page 1), in the envelope. */
    public static Reply page(List<? extends JsonElement> all, int page, int pageSize) {
        return ok(paging(all, page, pageSize));
    }

    public static JsonObject paging(List<? extends JsonElement> all, int page, int pageSize) {
        int size = pageSize <= 0 ? 20 : pageSize;
        int no = Math.max(page, 1);
        int from = Math.min((no - 1) * size, all.size());
        int to = Math.min(from + size, all.size());
        int count = (all.size() + size - 1) / size;
        return Json.obj("total", all.size(), "pageNo", no, "pageCount", count,
                "entries", Json.array(all.subList(from, to)));
    }
}
