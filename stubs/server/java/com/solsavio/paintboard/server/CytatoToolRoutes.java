// Replacement of the live-classroom SDK's backend (com.cytato; the real one can't be had here),
// written from the SDK's callers: its routes, envelopes and field names are those the SDK reads.
package com.solsavio.paintboard.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import static com.solsavio.paintboard.server.CytatoRoutes.bearer;
import static com.solsavio.paintboard.server.CytatoRoutes.body;
import static com.solsavio.paintboard.server.CytatoRoutes.fail;
import static com.solsavio.paintboard.server.CytatoRoutes.ok;

/**
 * What the classroom SDK's in-class tools call: the pictures of the chat and of an exercise's
 * answer ({@code POST file/upload/}, multipart with the Bearer token; kept with the app's other
 * uploads and served under /media/uploads/), a quiz's answer ({@code question/result}, kept in
 * {@code cytato_answers}), the sign-in and the missed one ({@code roll/stusign},
 * {@code roll/stusignoff}, kept in {@code cytato_roll}), an exercise's detail on the teaching
 * platform ({@code /pc/student/custom_homework/detailWithAnswer}, from {@code cytato_exercises})
 * and the red packets' records ({@code /api/interaction/record}, kept in
 * {@code cytato_interactions}). The tools' pages are {@code web_pages} (PageRoutes).
 */
final class CytatoToolRoutes implements BackendServer.RouteGroup {

    @Override
    public void register(BackendServer server) {
        Store store = server.store();

        // ChatPresenter.uploadImage and ImageUtils.uploadImage: PicUpload {status, data{name, oss}}.
        server.open(null, "POST", "file/upload", r -> {
            if (bearer(store, r) == null) return fail("登录已失效");
            Map<String, byte[]> parts = UploadRoutes.multipart(r);
            byte[] image = parts == null ? null : parts.get("image");
            if (image == null || image.length == 0) return fail("没有图片");
            String key = UploadRoutes.etag(image);
            synchronized (store) {
                if (!UploadRoutes.held(store, key)) {
                    store.add("uploads", Json.obj("key", key, "hash", key, "fsize", image.length,
                            "mime_type", parts.containsKey("image.type") ? text(parts.get("image.type")) : "image/jpeg",
                            "put_time", Store.now(), "provider", text(parts.get("provider")), "lesson_id",
                            text(parts.get("lesson_id")), "user_id", text(parts.get("user_id")),
                            "data", Base64.getEncoder().encodeToString(image)));
                }
            }
            return ok(Json.obj("name", key, "oss", server.baseUrl() + "/media/uploads/" + key));
        });

        // ApiManger.submitAnswerResult / submitAnswer: a quiz's answer.
        server.open(null, "POST", "question/result", r -> {
            JsonObject answer = Json.copy(r.json.getAsJsonObject());
            answer.addProperty("time", Store.now());
            store.add("cytato_answers", answer);
            return ok("");
        });

        // ApiManger.signStudent / reportUnSign: the sign-in (its key: the command's id) and the missed one.
        for (String action : new String[]{"stusign", "stusignoff"}) {
            server.open(null, "POST", "roll/" + action, r -> {
                if (bearer(store, r) == null) return fail("登录已失效");
                store.add("cytato_roll", Json.obj("action", action, "lesson_id", body(r, "lesson_id"),
                        "user_id", body(r, "user_id"), "teacher_id", body(r, "teacher_id"), "key", body(r, "key"), "time", Store.now()));
                return ok("");
            });
        }

        // ApiService.getHomeworkDetail (MS_BASEURL): PracticeDetail {status_code, data{deadline, answer_history}}.
        server.open(null, "GET", "pc/student/custom_homework/detailWithAnswer", r -> {
            String token = r.param("token");
            JsonObject student = store.find("students", s -> token != null && token.equals(Json.string(s, "cytato_token")));
            if (student == null || !String.valueOf(Json.integer(student, "id")).equals(r.param("student_id"))) {
                return Reply.json(401, Json.obj("status_code", "401", "message", "token invalid"));
            }
            JsonObject exercise = store.find("cytato_exercises", e -> Json.string(e, "assignment_id").equals(r.param("assignment_id")));
            if (exercise == null) return Reply.json(404, Json.obj("status_code", "404", "message", "no such homework"));
            return Reply.json(200, Json.obj("status_code", "200", "data", Json.without(exercise, "id"), "traceId", Store.now()));
        });

        // MsReporter (MS_INTERACTION_REPORT_URL): a red packet's record, its JSON body kept (the
        // SDK labels it a form), ReportRecordBean {status_code, data, meta}.
        server.open(null, "POST", "api/interaction/record", r -> {
            JsonObject record = JsonParser.parseString(new String(r.raw, StandardCharsets.UTF_8)).getAsJsonObject();
            record.addProperty("token", r.headers.getFirst("Authorization"));
            store.add("cytato_interactions", record);
            return Reply.json(200, Json.obj("status_code", 200, "data", "ok",
                    "meta", Json.obj("response_time", 0.01, "timestamp", System.currentTimeMillis() / 1000.0)));
        });
    }

    private static String text(byte[] b) {
        return b == null ? null : new String(b, StandardCharsets.UTF_8);
    }
}
