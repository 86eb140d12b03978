/*
 * Logs lily in through AppDriver and waits with runUntil until Home's next-class card and its
 * teacher showcase are both on screen, then reads texts from those views, the toolbar and the Me
 * tab. The second test adds a survey answer record to the replacement server whose question id is
 * the string "x" and sets that id back to a number in a finally block.
 */
package com.solsavio.paintboard.features.home;

import android.view.View;
import android.widget.TextView;

import com.solsavio.paintboard.AppDriver;
import com.solsavio.paintboard.AppTest;
import com.solsavio.paintboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Home: the first tab shows the student's data from the replacement server, the me tab the profile. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomeTest extends AppTest {

    /**
     * findViewById returns null for an id that is absent under root, so a missing view fails here
     * with a NullPointerException, not with a failed assertion.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsTheStudentsDataAndTheMeTabTheProfile() throws Exception {
        AppDriver app = AppDriver.logIn("lily", "paint123");
        // With the looper paused nothing loads until runUntil drives it; waiting for both
        // containers means the assertions below read loaded data, not empty layouts.
        app.runUntil(() -> app.shown(R.id.current_pending_class) && app.shown(R.id.ll_teacher_show_container));

        View nextClass = app.view(R.id.current_pending_class);
        assertEquals("少儿创意素描", text(nextClass, R.id.tv_course_name));
        assertEquals("Anna Smith", text(nextClass, R.id.tv_teacher_name));
        assertEquals("莉莉", text(app.view(R.id.toolbar), R.id.tv_title));
        assertEquals("2", app.text(R.id.tv_unevaluated_class_count));
        assertEquals("作品展", app.text(R.id.btn_home_tv1));
        assertEquals("Anna 老师: 色彩的秘密", text(app.view(R.id.rv_teacher_show), R.id.tv_title));

        // Index 4 of the bottom bar is the fifth tab.
        app.tab(R.id.bottom_bar, 4);
        assertEquals("莉莉 | Lily", app.text(R.id.tv_name));
        assertTrue(app.shown(R.id.tv_pick_course));
    }

    /** A survey answer that the app can't read fails only the survey's request: Home still shows its data. */
    @Test
    public void homeShowsItsDataWhenTheSurveyAnswersCanNotBeRead() throws Exception {
        server.add("survey_answers", "{\"id\":99,\"user_id\":1001,\"survey_id\":1,\"survey_question_id\":\"x\",\"answer\":\"B\"}");
        try {
            // The count taken before logging in lets the wait require a survey request made by
            // this login, not one counted earlier.
            int before = server.count("GET /api/v3/student/survey/answer");
            AppDriver app = AppDriver.logIn("lily", "paint123");
            app.runUntil(() -> server.count("GET /api/v3/student/survey/answer") > before
                    && app.shown(R.id.current_pending_class) && app.shown(R.id.ll_teacher_show_container));
            assertTrue(app.shown(R.id.current_pending_class));
            assertEquals("少儿创意素描", text(app.view(R.id.current_pending_class), R.id.tv_course_name));
        } finally {
            // Setting a numeric question id again keeps record 99 from breaking the survey request
            // for tests that run after this one.
            server.update("survey_answers", 99, "survey_question_id", 1);
        }
    }
}
