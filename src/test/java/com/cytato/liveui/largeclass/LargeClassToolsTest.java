/*
 * Drives the large class (class 631) through two tools the teacher starts: the question card and
 * the roll-call sign-in. Each test enters through inLargeClass, builds a Teacher on the server and
 * the current room, and pushes JSON commands through it. It then waits on shown views, toasts, the
 * server's records and what the client sent back on the stream channel. The tests run in name
 * order.
 */
package com.cytato.liveui.largeclass;

import com.cytato.liveui.R;
import com.cytato.liveui.Teacher;
import com.solsavio.paintboard.AppDriver;
import com.solsavio.paintboard.AppTest;
import com.solsavio.paintboard.ShadowPageWebView;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

import static com.cytato.liveui.one2one.One2OneClassTest.enter;
import static com.cytato.liveui.one2one.One2OneClassTest.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The large class's sign-in (the teacher's roll call) and its question card (QuestionViewWrapper). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LargeClassToolsTest extends AppTest {

    /**
     * Reuses One2OneClassTest.enter, then blocks until the client's join has reached the channel,
     * so the teacher's later commands find a room already joined.
     */
    static AppDriver inLargeClass() throws InterruptedException {
        AppDriver app = enter(631);
        app.runUntil(() -> sent("stream", "\\\"api\\\":\\\"join\\\""));
        return app;
    }

    /**
     * Builds a roll-call command: api is "signIn" to start one or "signOut" to end it, and id
     * becomes the key recorded in cytato_roll; the duration of 10 is the 10 seconds shown in the
     * prompt.
     */
    private static String signIn(String api, String id) {
        return "{\"api\":\"" + api + "\",\"version\":\"1.0\",\"command\":{\"id\":\"" + id + "\",\"duration\":10,\"cmd\":\"rollcall.start\"}}";
    }

    @Test
    public void aQuestionCardTakesTheAnswer() throws Exception {
        AppDriver app = inLargeClass();
        Teacher teacher = Teacher.of(server, app.current());
        // The card is expected back with tid 42 in the answer record, and with qid 42 and id 5 in
        // the report sent on the stream channel; type "1" also sets questiontype=1 in the card's
        // URL.
        teacher.send("{\"api\":\"onlineTest\",\"version\":\"1.0\",\"command\":{\"cmd\":\"start\",\"id\":5,\"url\":\"\",\"args\":{\"type\":\"1\",\"tid\":42}}}");
        app.runUntil(() -> app.shown(R.id.web_view_question));
        ShadowPageWebView card = Shadow.extract(app.view(R.id.web_view_question));
        assertEquals(server.url + "/question/index.html?clienttype=appNew&questiontype=1", card.getLastLoadedUrl());
        // Calls the page's android bridge as the card itself would, answering B; the card closes
        // and the answer goes out twice, to cytato_answers and on the stream channel.
        app.callPage("android", "submitQuestion", "B");
        app.runUntil(() -> !app.shown(R.id.web_view_question));
        app.runUntil(() -> server.records("cytato_answers").contains("\"option\":\"B\""));
        assertTrue(server.records("cytato_answers").contains("\"ctype\":\"5\",\"uname\":\"莉莉\",\"umobile\":\"\",\"type\":\"1\",\"tid\":\"42\",\"cid\":\"631_101\""));
        app.runUntil(() -> sent("stream", "\\\"args\\\":{\\\"qid\\\":42,\\\"qoption\\\":\\\"B\\\"},\\\"cmd\\\":\\\"report\\\",\\\"id\\\":5"));
    }

    @Test
    public void aMissedSignInAndASignedOne() throws Exception {
        AppDriver app = inLargeClass();
        Teacher teacher = Teacher.of(server, app.current());
        // the teacher ends the roll call before she answers: she missed it
        teacher.send(signIn("signIn", "s1"));
        app.runUntil(() -> app.shown(R.id.to_sign_in_tv_ok));
        assertEquals("老师正在点名，请在10秒内响应", app.text(R.id.to_sign_in_tv_time));
        // Ending roll call s1 unanswered records a stusignoff for this user and teacher under key
        // s1, and the prompt then closes.
        teacher.send(signIn("signOut", "s1"));
        app.runUntil(() -> server.records("cytato_roll").contains("\"key\":\"s1\""));
        assertTrue(server.records("cytato_roll").contains("{\"action\":\"stusignoff\",\"lesson_id\":\"631_101\",\"user_id\":\"1001\",\"teacher_id\":\"2001\",\"key\":\"s1\""));
        app.runUntil(() -> !app.shown(R.id.to_sign_in_tv_ok));

        // the next one she answers
        teacher.send(signIn("signIn", "s2"));
        app.runUntil(() -> app.shown(R.id.to_sign_in_tv_ok));
        // Answering s2 records a stusign instead; afterwards no prompt or dialog remains.
        app.click(R.id.to_sign_in_tv_ok);
        app.runUntil(() -> "答到成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.records("cytato_roll").contains("{\"action\":\"stusign\",\"lesson_id\":\"631_101\",\"user_id\":\"1001\",\"teacher_id\":\"2001\",\"key\":\"s2\""));
        assertFalse(app.shown(R.id.to_sign_in_tv_ok));
        assertNull(app.dialog());
    }
}
