/*
 * Drives the app under Robolectric with a paused main looper against the test server shared
 * through AppTest. Each test logs in or opens a class detail through AppDriver, fills the rating
 * bars and the description, submits, and waits with runUntil, because the looper only moves inside
 * runUntil. Results are checked by counting the requests the server received and reading the
 * evaluation records it stored. The stored helper scans a fixed range of evaluation ids for the
 * record holding a given text, so the checks do not depend on which id the server assigned.
 */
package com.solsavio.paintboard.features.evaluation;

import android.view.View;

import com.solsavio.paintboard.AppDriver;
import com.solsavio.paintboard.AppTest;
import com.solsavio.paintboard.R;
import com.solsavio.paintboard.omo.OmoClassDetailActivity;
import com.solsavio.paintboard.omo.ReplayTest;
import com.willy.ratingbar.BaseRatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Evaluating a class: the batch from Home's banner, the OMO v4 form, and viewing evaluations. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class EvaluationTest extends AppTest {

    /** The evaluation the server stored with that text in its record. */
    private static String stored(String text) {
        // Scans ids 805 through 819 (820 is excluded) and skips ids with no record; an evaluation
        // stored outside that range is never found.
        for (int id = 805; id < 820; id++) {
            String r = server.record("evaluations", id);
            if (r != null && r.contains(text)) return r;
        }
        // Failing with an AssertionError that names the searched text turns a missing evaluation
        // into a readable test failure rather than a later null dereference.
        throw new AssertionError("no evaluation with " + text);
    }

    /**
     * Sets the value directly on the rating-bar widget with that view id; the cast throws
     * ClassCastException if the id names any other kind of view.
     */
    private static void rate(AppDriver app, int id, float stars) {
        ((BaseRatingBar) app.view(id)).setRating(stars);
    }

    @Test
    public void theBannersBatchEvaluatesOneClassAfterAnother() throws Exception {
        // This account's Home shows the banner of unevaluated classes, and runUntil pumps the
        // looper until the banner appears.
        AppDriver app = AppDriver.logIn("lily", "paint123");
        app.runUntil(() -> app.shown(R.id.cl_unevaluated_class));
        app.click(R.id.cl_unevaluated_class);
        app.runUntil(() -> app.current() instanceof EvaluateClassActivity);

        // the ratings are required
        app.clickText("提交");
        // Submitting with every bar unrated is refused inside the app: a toast asks for scores and
        // the v2 endpoint has received no POST.
        assertEquals("请为老师和上课环境打分", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.count("POST /api/v2/teacher_evaluation_v2s"));

        // The seven score bars of this form, all set below so the rating check that refused the
        // empty submit passes.
        int[] bars = {R.id.mrb_internet_score, R.id.mrb_material_score, R.id.mrb_material_difficulty_score,
                R.id.mrb_affinity_score, R.id.mrb_interaction_score, R.id.mrb_completion_score, R.id.mrb_speed_speech_score};
        for (int bar : bars) rate(app, bar, 5);
        app.type(R.id.et_description, "老师讲得很好");
        app.clickText("提交");
        // Waits for two things together: the POST reaching the server and the confirm button that
        // offers the batch's next class.
        app.runUntil(() -> server.count("POST /api/v2/teacher_evaluation_v2s") == 1 && app.shown(R.id.btn_confirm));
        // one class left: go on to it
        app.click(R.id.btn_confirm);
        // The next form is the same activity type, so the wait also requires the confirm button to
        // be gone before rating again.
        app.runUntil(() -> app.current() instanceof EvaluateClassActivity && !app.shown(R.id.btn_confirm));

        // The second class gets four stars on every bar and no description.
        for (int bar : bars) rate(app, bar, 4);
        app.clickText("提交");
        app.runUntil(() -> server.count("POST /api/v2/teacher_evaluation_v2s") == 2 && app.shown(R.id.btn_confirm));
        app.click(R.id.btn_confirm);
        // HomeActivity is matched by its simple name because it is not imported here; the hidden
        // banner shows no unevaluated class is left.
        app.runUntil(() -> app.current().getClass().getSimpleName().equals("HomeActivity") && !app.shown(R.id.cl_unevaluated_class));

        // Finds the first submission by its comment, then checks that it was stored as version 3
        // with an internet score.
        String first = stored("\"comments\":\"老师讲得很好\"");
        assertTrue(first, first.contains("\"version\":3") && first.contains("\"internet\":"));
        // Exactly two POSTs: one per class in the batch.
        assertEquals(2, server.count("POST /api/v2/teacher_evaluation_v2s"));
    }

    @Test
    public void anOmoClassIsEvaluatedWithTheV4FormAndTheEvaluationShows() throws Exception {
        // The detail of the class on day offset -3, the same day picked on the calendar below; its
        // button offers 我要评价 because the class has no evaluation yet.
        AppDriver app = ReplayTest.openDetail(-3);
        assertEquals("我要评价", app.text(R.id.tv_review_btn).trim());
        app.click(R.id.tv_review_btn);
        app.runUntil(() -> app.current() instanceof EvaluateClassV4Activity);
        int[] bars = {R.id.mrb_tv_dimension1_score, R.id.mrb_tv_dimension2_score, R.id.mrb_tv_dimension3_score,
                R.id.mrb_tv_dimension4_score, R.id.mrb_tv_dimension5_score};
        // Bar i gets i + 1 stars, so the five dimensions are rated 1, 2, 3, 4 and 5.
        for (int i = 0; i < bars.length; i++) rate(app, bars[i], i + 1);
        app.type(R.id.et_description, "画室很舒服");
        app.clickText("提交");
        // The v4 form posts to the v1 path; the wait also needs the class detail back on top.
        app.runUntil(() -> server.count("POST /api/v1/teacher_evaluation_v2s") == 1 && app.current() instanceof OmoClassDetailActivity);
        String stored = stored("\"comments\":\"画室很舒服\"");
        // Version 4 and clazz_id 703 tie the stored record to this class and this form.
        assertTrue(stored, stored.contains("\"version\":4") && stored.contains("\"clazz_id\":703"));

        // opened again from the timetable, the class shows its evaluation
        app.current().finish();
        app.runUntil(() -> app.shown(R.id.calendarView));
        app.pickDay(R.id.calendarView, 0);
        app.pickDay(R.id.calendarView, -3);
        app.runUntil(() -> app.viewWithText("动漫人物绘画") != null);
        app.clickItem(R.id.rv_classes, 0);
        // The button now reads 查看评价, so the reopened detail reflects the evaluation just stored.
        app.runUntil(() -> app.current() instanceof OmoClassDetailActivity && "查看评价".equals(app.text(R.id.tv_review_btn).trim()));
        app.click(R.id.tv_review_btn);
        // The evaluation screen must show the submitted comment.
        app.runUntil(() -> app.current() instanceof OmoClassEvaluationActivity && app.viewWithText("画室很舒服") != null);
    }

    @Test
    public void aV2EvaluationIsViewedFromTheClassDetail() throws Exception {
        // This class already has an evaluation, so its button offers viewing instead of
        // evaluating.
        AppDriver app = ReplayTest.openDetail(-1);
        assertEquals("查看评价", app.text(R.id.tv_review_btn).trim());
        // also where the device's date format reads the start's leading date (Lithuanian: y-MM-dd)
        Locale locale = Locale.getDefault();
        // The default locale is global to the JVM, so the finally block restores the saved one;
        // otherwise later tests would run with Lithuanian formats.
        Locale.setDefault(new Locale("lt"));
        try {
            app.click(R.id.tv_review_btn);
            app.runUntil(() -> app.current() instanceof ClassEvaluationActivity && app.viewWithText("颜色讲得很清楚") != null);
            // The unsupported-version message must be absent: the evaluation is shown, not
            // refused.
            assertNull(app.viewWithText("版本不受支持, 请尝试升级APP版本"));
            // Even with this locale's date format, the class time must end in 18:00~18:50.
            assertTrue(app.text(R.id.tv_class_time), app.text(R.id.tv_class_time).endsWith("18:00~18:50"));
        } finally {
            Locale.setDefault(locale);
        }
    }
}
