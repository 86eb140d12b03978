/*
 * Opens an assessment from the Reports tab and checks its report. The report is fetched once from
 * the server, and the test checks the level, stage, total, the five dimension scores with two of
 * their descriptions, and the teacher's strengths and suggestion texts.
 */
package com.solsavio.paintboard.features.analysis;

import com.solsavio.paintboard.AppDriver;
import com.solsavio.paintboard.AppTest;
import com.solsavio.paintboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;

/**
 * Reports tab, assessments: an assessment opens its report with the level and its stage, the
 * total, the five scores of the radar chart with their descriptions and the teacher's comments.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AssessmentReportTest extends AppTest {

    @Test
    public void anAssessmentOpensItsReport() throws Exception {
        AppDriver app = AppDriver.logIn("lily", "paint123");
        app.tab(R.id.bottom_bar, 3);
        // The list row is found by its label, which joins the level and total; the report then
        // shows these as separate fields.
        app.runUntil(() -> app.viewWithText("等级4 · 100分") != null);
        app.clickText("等级4 · 100分");
        // tv_suggestion is waited for as the sign the report's data has been bound.
        app.runUntil(() -> app.current() instanceof AssessmentReportActivity && app.shown(R.id.tv_suggestion));

        // Exactly one request for the dimensions of assessment 951 is expected, so a second fetch
        // also fails the test.
        assertEquals(1, server.count("GET /api/v2/assessment_dimension/951"));
        assertEquals("Anna Smith", app.text(R.id.tv_teacher_name));
        assertEquals("等级 4", app.text(R.id.tv_level));
        assertEquals("基础", app.text(R.id.tv_stage));
        assertEquals("100分", app.text(R.id.tv_total_score));
        assertEquals("95分", app.text(R.id.tv_listening_score));
        assertEquals("能听懂老师的步骤讲解", app.text(R.id.tv_listening));
        assertEquals("88分", app.text(R.id.tv_pronunciation_score));
        assertEquals("92分", app.text(R.id.tv_vocabulary_score));
        assertEquals("85分", app.text(R.id.tv_grammar_score));
        assertEquals("78分", app.text(R.id.tv_fluent_score));
        assertEquals("介绍作品时偶有停顿", app.text(R.id.tv_fluent));
        assertEquals("观察细致, 构图完整.", app.text(R.id.tv_advantage));
        assertEquals("下阶段练习静物的光影层次.", app.text(R.id.tv_suggestion));
    }
}
