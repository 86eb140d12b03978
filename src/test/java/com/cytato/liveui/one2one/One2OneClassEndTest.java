package com.cytato.liveui.one2one;

import com.cytato.liveui.Teacher;
import com.solsavio.paintboard.AppDriver;
import com.solsavio.paintboard.AppTest;
import com.solsavio.paintboard.R;
import com.solsavio.paintboard.features.evaluation.EvaluateClassActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The one-to-one class started and ended by the teacher: a room of its own (the channel keeps the
 * class's end for whoever joins later), so apart from One2OneClassTest.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class One2OneClassEndTest extends AppTest {

    @Test
    public void theClassStartsAndEndsWithTheEvaluation() throws Exception {
        // the class began before the student came in: the channel's history tells the room
        AppDriver app = One2OneClassTest.enter(630);
        server.teacher("classState", "630_101", "start");
        app.runUntil(() -> app.current() instanceof One2OneClassActivity
                && app.text(R.id.title_tv_class_title_name).startsWith("上课中"));
        assertEquals("上课中 | 水彩一对一 第1课", app.text(R.id.title_tv_class_title_name));

        // the room closes and Home opens the class's evaluation (GlobalNotifier's STATE_CLASS_END)
        Teacher.of(server, app.current()).command("end");
        app.runUntil(() -> app.current() instanceof EvaluateClassActivity);
        assertTrue(app.current() instanceof EvaluateClassActivity);
        assertEquals("已经下课啦", ShadowToast.getTextOfLatestToast());
    }
}
