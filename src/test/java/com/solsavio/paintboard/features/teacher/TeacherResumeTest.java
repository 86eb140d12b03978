/*
 * Logs in, opens arranging from the course-order button, switches to the by-teacher page and opens
 * a teacher's résumé. It then checks each profile field against what the test server serves.
 * Finally it taps translation and checks that the Chinese intro is appended without fetching the
 * profile a second time.
 */
package com.solsavio.paintboard.features.teacher;

import android.view.ViewGroup;
import android.widget.TextView;

import com.solsavio.paintboard.AppDriver;
import com.solsavio.paintboard.AppTest;
import com.solsavio.paintboard.R;
import com.solsavio.paintboard.features.schedule.ScheduleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A teacher's résumé, opened from the arranging by teacher: profile, certificates and background from the server. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TeacherResumeTest extends AppTest {

    @Test
    public void theResumeShowsTheTeachersProfile() throws Exception {
        AppDriver app = AppDriver.logIn("lily", "paint123");
        // Bottom-bar tab 1 holds the course-order button.
        app.tab(R.id.bottom_bar, 1);
        app.runUntil(() -> app.shown(R.id.tv_course_order_btn));
        app.click(R.id.tv_course_order_btn);
        app.runUntil(() -> app.current() instanceof ScheduleActivity);
        // Tab 1 of the arranging screen is the page that offers the teacher bio button.
        app.tab(R.id.tab_layout, 1);
        app.runUntil(() -> app.shown(R.id.tv_teacher_bio_btn));
        app.click(R.id.tv_teacher_bio_btn);
        // The teaching age being shown marks the profile as bound, so the reads below see server
        // data.
        app.runUntil(() -> app.current() instanceof TeacherResumeActivity && app.shown(R.id.tv_teaching_age));

        assertEquals("Anna Smith", app.text(R.id.tv_teacher_name));
        assertEquals("女", app.text(R.id.tv_teacher_gender));
        assertEquals("8年", app.text(R.id.tv_teaching_age));
        // Each certificate is one child of the flow layout. Reading their tags in child order
        // checks both the names and their order.
        List<String> certificates = new ArrayList<>();
        ViewGroup flow = (ViewGroup) app.view(R.id.flow_teacher_certificates);
        for (int i = 0; i < flow.getChildCount(); i++) {
            certificates.add(((TextView) flow.getChildAt(i).findViewById(R.id.tv_certificate_tag)).getText().toString());
        }
        assertEquals(List.of("TESOL", "TEFL"), certificates);
        assertEquals("MA Illustration, eight years teaching children.", app.text(R.id.tv_teacher_self_intro_content));
        assertEquals("伦敦艺术大学 插画 硕士 (2014-2016)", app.text(R.id.tv_teacher_educational_exp_content));
        assertEquals("儿童美术工作室主讲 (2016-2024)", app.text(R.id.tv_teacher_work_exp_content));

        // the Chinese intro is added under the English one
        app.click(R.id.iv_translation_btn);
        // endsWith because the translation is added after the English intro rather than replacing
        // it.
        assertTrue(app.text(R.id.tv_teacher_self_intro_content).endsWith("伦敦艺术大学插画硕士, 教儿童素描与色彩八年."));
        // A single profile GET shows that translating reuses the loaded profile instead of asking
        // again.
        assertEquals(1, server.count("GET /api/v2/teacher/2001/personal/profile"));
    }
}
