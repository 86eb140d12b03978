package com.cytato.liveui.smallclass;

import android.view.View;

import com.cytato.liveui.R;
import com.cytato.liveui.Teacher;
import com.solsavio.paintboard.AppDriver;
import com.solsavio.paintboard.AppTest;
import com.solsavio.paintboard.ShadowPageWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadow.api.Shadow;

import static com.cytato.liveui.one2one.One2OneClassTest.enter;
import static com.cytato.liveui.one2one.One2OneClassTest.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The teacher's quiz (onlineTest) in the small class: its page in the room's interaction view, the answer, the result. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SmallClassQuizTest extends AppTest {

    /** Lily in the small class 632, its tools registered (her star total shown). */
    static AppDriver inSmallClass() throws InterruptedException {
        AppDriver app = enter(632);
        app.runUntil(() -> "3".equals(app.text(R.id.student_dianzan_num_tv)));
        return app;
    }

    /** The page of a tool's window in the room's interaction view (its n-th window), or null. */
    static ShadowPageWebView toolPage(AppDriver app, int n) {
        View window = ((android.view.ViewGroup) app.view(R.id.interactView)).getChildAt(n);
        return window == null ? null : Shadow.extract(window);
    }

    private static String quiz(String cmd, long id, String args) {
        return "{\"api\":\"onlineTest\",\"version\":\"1.0\",\"command\":{\"cmd\":\"" + cmd + "\",\"id\":" + id + ",\"url\":\"\",\"args\":" + args + "}}";
    }

    @Test
    public void theQuizPageTakesTheAnswerAndShowsTheResult() throws Exception {
        AppDriver app = inSmallClass();
        Teacher teacher = Teacher.of(server, app.current());
        // the quiz's id is millisecond-sized, as in the teacher's messages
        teacher.send(quiz("start", 1523940306244L, "{\"type\":\"1\",\"tid\":7}"));
        app.runUntil(() -> toolPage(app, 0) != null && "答题".equals(toolPage(app, 0).getPageTitle()));
        ShadowPageWebView page = toolPage(app, 0);
        assertTrue(page.getLastLoadedUrl().startsWith(server.url + "/question/index.html?deviceName=mobileNew&questiontype=&classType=7&userRole=student"));
        app.callPage("android", "PageLoaded", null);
        app.runUntil(() -> page.scripts().contains("globalStartTest({\"body\":{\"args\":{\"type\":\"1\",\"tid\":7}}})"));

        // the answer: to the teacher, and kept by the backend
        app.callPage("android", "submitQuestion", "A");
        app.runUntil(() -> server.records("cytato_answers").contains("\"option\":\"A\""));
        assertTrue(server.records("cytato_answers").contains("\"ctype\":\"7\",\"uname\":\"莉莉\",\"umobile\":\"\",\"type\":\"1\",\"tid\":\"1523940306244\",\"cid\":\"632_101\""));
        app.runUntil(() -> sent("stream", "{\\\"api\\\":\\\"onlineTest\\\",\\\"command\\\":{\\\"args\\\":{\\\"qoption\\\":\\\"A\\\"},\\\"cmd\\\":\\\"report\\\",\\\"id\\\":1523940306244}"));
        assertTrue(server.channelReceived().stream().anyMatch(m -> m.contains("qoption") && m.contains("\"targetid\":\"2001\"")));

        // a stop for another quiz is not this one's; its own shows the result, closing hides it
        teacher.send(quiz("stop", 8, "{\"right\":\"B\"}"));
        teacher.send(quiz("stop", 1523940306244L, "{\"right\":\"A\"}"));
        app.runUntil(() -> page.scripts().stream().anyMatch(s -> s.startsWith("globalStopTest(")));
        assertEquals("globalStopTest({\"body\":{\"args\":{\"right\":\"A\"}}})", page.scripts().get(page.scripts().size() - 1));
        assertFalse(page.scripts().contains("globalStopTest({\"body\":{\"args\":{\"right\":\"B\"}}})"));
        teacher.send(quiz("closedialog", 1523940306244L, "{}"));
        app.runUntil(() -> !app.shown(R.id.interactView));
        assertEquals(View.GONE, app.view(R.id.interactView).getVisibility());
    }
}
