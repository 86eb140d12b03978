// Replacement of the school's backend for this project (the real one can't be had here), written
// from the app's callers: its routes, envelopes and field names are those the app reads.
package com.solsavio.paintboard.server;

import com.google.gson.JsonObject;

/**
 * One assessment's report (AssessmentReportActivity, AssessmentDetailInfo): the five dimension
 * scores of the radar chart with their descriptions, the teacher's comments, and the assessment
 * itself (its level and total, as the assessments list serves it). Data: {@code assessment_dimensions},
 * one record per assessment ({@code assessment_id}).
 */
final class AssessmentRoutes implements BackendServer.RouteGroup {

    private static final String[] DIMENSIONS = {"comprehension", "fluency", "grammar", "pronunciation", "vocabulary", "total"};

    @Override
    public void register(BackendServer server) {
        Store store = server.store();
        Views views = new Views(store);

        // ApiService2.getAssessmentReport: the student's own assessment, by id.
        server.route("apiv2", "GET", "api/v2/assessment_dimension/{assessment_id}", r -> {
            int id = r.intParam("assessment_id", 0);
            JsonObject a = store.find("assessments", x -> Json.integer(x, "id") == id
                    && Json.integer(x, "student_id") == r.userId());
            if (a == null) return Reply.fail(4004, "测评不存在");
            JsonObject d = store.find("assessment_dimensions", x -> Json.integer(x, "assessment_id") == id);
            if (d == null) return Reply.ok(null);
            JsonObject out = Json.obj(
                    "assessment", ReportRoutes.assessment(views, store, a),
                    "assessment_id", id,
                    "create_time", Json.string(a, "create_time"),
                    "good_points", Json.string(d, "good_points"),
                    "need_to_improve", Json.string(d, "need_to_improve"),
                    "progress_plan", Json.string(d, "progress_plan"),
                    "plan_1", null, "plan_1_period", null, "plan_2", null, "plan_2_period", null);
            for (String k : DIMENSIONS) {
                int score = "total".equals(k) ? Json.integer(a, "total") : Json.integer(d, k);
                out.addProperty(k, score);
                JsonObject desc = d.getAsJsonObject(k + "_desc");
                out.add(k + "_desc", Json.obj("desc", desc == null ? "" : Json.string(desc, "desc"),
                        "grade", grade(score), "level", score / 20));
            }
            return Reply.ok(out);
        });
    }

    /** The letter of a 0-100 score. */
    private static String grade(int score) {
        return score >= 90 ? "A" : score >= 75 ? "B" : score >= 60 ? "C" : "D";
    }
}
