// Replacement of the school's backend for this project (the real one can't be had here), written
// from the app's callers: its routes, envelopes and field names are those the app reads.
package com.solsavio.paintboard.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The student's feedback (FeedbackActivity/FeedbackFragment, MyFeedbackActivity,
 * FeedbackDetailActivity): writing one (its type, text, phone and the keys of the pictures uploaded
 * to Qiniu, see {@link UploadRoutes}), the student's own list and one entry with the school's
 * replies. Records: table "feedbacks" (each with its "feedback_voucher" pictures and
 * "feedback_reply" replies, as FeedbackInfo reads them, without the user, which is added from the
 * student's record). A new entry is unreplied (status 1).
 */
final class FeedbackRoutes implements BackendServer.RouteGroup {

    @Override
    public void register(BackendServer server) {
        Store store = server.store();
        Views views = new Views(store);

        // ApiService2.getFeedbackList: the student's own entries, newest first.
        server.route("apiv2", "GET", "api/v2/user_feedback_v2s", r -> {
            if (r.intParam("user_id", -1) != r.userId()) return Reply.fail(4098, "权限不允许");
            List<JsonObject> own = new ArrayList<>();
            for (JsonObject f : store.where("feedbacks", f -> Json.integer(f, "user_id") == r.userId())) {
                own.add(info(views, f));
            }
            own.sort(Comparator.comparingInt((JsonObject f) -> Json.integer(f, "id")).reversed());
            return Reply.page(own, r.intParam("page", 1), r.intParam("page_size", 20));
        });

        // ApiService2.getFeedbackDetail: one of the student's entries, replies in the asked order (-id: newest first).
        server.route("apiv2", "GET", "api/v2/user_feedback_v2/{feedbackId}", r -> {
            JsonObject f = store.byId("feedbacks", r.intParam("feedbackId", -1));
            if (f == null || Json.integer(f, "user_id") != r.userId()) return Reply.fail(4004, "反馈不存在");
            JsonObject info = info(views, f);
            if ("-id".equals(r.param("order_by"))) {
                List<JsonObject> replies = new ArrayList<>();
                for (JsonElement e : info.getAsJsonArray("feedback_reply")) replies.add(e.getAsJsonObject());
                replies.sort(Comparator.comparingInt((JsonObject o) -> Json.integer(o, "id")).reversed());
                info.add("feedback_reply", Json.array(replies));
            }
            return Reply.ok(info);
        });

        // ApiService2.writeFeedbackList: a new entry. The text is required (as the form's submit
        // button requires it), the type is 1, 2 or 3, and each picture must be a file uploaded here.
        server.route("apiv2", "POST", "api/v2/user_feedback_v2s", r -> {
            if (r.intParam("user_id", -1) != r.userId()) return Reply.fail(4098, "权限不允许");
            String content = r.param("content");
            int type = r.intParam("feedback_type", 0);
            if (content == null || content.trim().isEmpty() || type < 1 || type > 3) {
                return Reply.fail(2001, "参数验证失败");
            }
            List<String> keys = new ArrayList<>();
            String vouchers = r.param("feedback_vouchers");
            if (vouchers != null && !vouchers.isEmpty()) {
                for (String key : vouchers.split(",")) {
                    if (!UploadRoutes.held(store, key)) return Reply.fail(2001, "图片不存在: " + key);
                    keys.add(key);
                }
            }
            String now = Store.now();
            store.update(() -> {
                JsonObject f = store.add("feedbacks", Json.obj("user_id", r.userId(), "feedback_type", type,
                        "content", content, "cellphone", r.param("cellphone"), "device", r.intParam("device", 0),
                        "software_version", r.param("software_version"), "status", 1,
                        "create_time", now, "last_update", now));
                int id = Json.integer(f, "id");
                JsonArray pictures = new JsonArray();
                for (String key : keys) pictures.add(Json.obj("feedback_id", id, "file_url", key));
                f.add("feedback_voucher", pictures);
                f.add("feedback_reply", new JsonArray());
            });
            return Reply.ok(null);
        });
    }

    /** FeedbackInfo: the record with the student who wrote it. */
    private static JsonObject info(Views views, JsonObject f) {
        JsonObject o = Json.copy(f);
        o.add("user", views.person(views.student(Json.integer(f, "user_id")), "student"));
        return o;
    }
}
