package com.cytato.liveui.one2one;

import androidx.fragment.app.Fragment;

import com.cytato.liveui.Teacher;
import com.cytato.liveui.ui.dialog.PracticeDialogFragment;
import com.solsavio.paintboard.AppDriver;
import com.solsavio.paintboard.AppTest;
import com.solsavio.paintboard.R;
import com.solsavio.paintboard.ShadowPageWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadow.api.Shadow;

import java.time.LocalDate;
import java.time.ZoneId;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The teacher's in-class exercise in the one-to-one class: its detail from the teaching platform,
 * the exercise page (PracticeDialogFragment), a photographed answer through the SDK's upload.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class One2OneExerciseTest extends AppTest {

    /** The teacher's exercises command for that assignment (with its content: the full page, else the small window). */
    static String exercise(String cmd, String assignment, boolean content) {
        return "{\"api\":\"exercises\",\"version\":\"1.0\",\"command\":{\"cmd\":\"" + cmd + "\",\"strcmd\":\"{\\\"class_id\\\":\\\"630\\\","
                + "\\\"org_lesson_id\\\":\\\"630\\\",\\\"assignment_id\\\":\\\"" + assignment + "\\\"}\",\"bimagehave\":" + content + "}}";
    }

    static boolean open(AppDriver app) {
        Fragment f = ((One2OneClassActivity) app.current()).getSupportFragmentManager().findFragmentByTag(PracticeDialogFragment.TAG);
        return f != null && f.isVisible();
    }

    @Test
    public void theExercisePageTakesAPhotographedAnswer() throws Exception {
        AppDriver app = One2OneClassTest.inRoom();
        Teacher teacher = Teacher.of(server, app.current());
        teacher.send(exercise("start", "9001", true));
        app.runUntil(() -> open(app) && "随堂练习".equals(app.page().getPageTitle()));
        assertEquals(1, server.count("GET /pc/student/custom_homework/detailWithAnswer"));
        ShadowPageWebView page = Shadow.extract(app.dialog().findViewById(R.id.webview));
        assertEquals(server.url + "/cytato/exercise/index.html", page.getLastLoadedUrl());
        // the page asks who answers
        app.callPage("WCRDocJSSDK", "setMsgCallback", "webAdapter.setMsg");
        app.runUntil(() -> page.scripts().stream().anyMatch(s -> s.endsWith("(\"webAdapter.setMsg\",{\"student_id\":\"1001\",\"token\":\"cyt-1001-4f7a9c\",\"weclass_lesson_id\":\"630\"})")));

        // the answer: a photo, uploaded, its address handed to the page
        app.callPage("WCRDocJSSDK", "photoLoad", null);
        app.pickPictures(One2OneChatTest.picture("exercise-answer.png"));
        app.runUntil(() -> page.scripts().stream().anyMatch(s -> s.startsWith("window.webAdapter.photoUploadcallback(")));
        assertTrue(server.records("uploads").contains("\"provider\":\"exercises\",\"lesson_id\":\"630\",\"user_id\":\"1001\""));
        String key = server.records("uploads").replaceAll("(?s).*\"key\":\"([^\"]+)\".*\"provider\":\"exercises\".*", "$1");
        assertTrue(page.scripts().stream().anyMatch(s -> s.endsWith(", \"" + (server.url + "/media/uploads/" + key).replace("/", "\\/") + "\")")));

        // closing unanswered before the deadline asks first
        app.callPage("WCRDocJSSDK", "CloseWindow", null);
        app.runUntil(() -> app.shown(R.id.btn_confirm));
        assertEquals("未提交答案，是否关闭？", app.text(R.id.tv_hint_title));
        app.click(R.id.btn_confirm);
        app.runUntil(() -> !open(app));
        assertEquals(2, server.count("GET /pc/student/custom_homework/detailWithAnswer"));

        // the time is up: the page opens again
        teacher.send(exercise("answerend", "9001", true));
        app.runUntil(() -> open(app));
        assertTrue(open(app));
    }

    @Test
    public void anExerciseWithNoHistoryOrNoDeadlineOpens() throws Exception {
        String deadline = LocalDate.now(ZoneId.of("GMT+08:00")).plusDays(30) + " 18:00:00";
        server.add("cytato_exercises", "{\"assignment_id\":\"9003\",\"class_id\":\"640\",\"org_lesson_id\":\"640\","
                + "\"title\":\"冷暖色\",\"deadline\":\"" + deadline + "\",\"answer_history\":null}");
        server.add("cytato_exercises", "{\"assignment_id\":\"9004\",\"class_id\":\"640\",\"org_lesson_id\":\"640\","
                + "\"title\":\"自由写生\",\"answer_history\":[]}");
        // in lily's one-to-one class 640: the room replays its earlier commands to each entry, and 630's has the other test's exercise
        AppDriver app = One2OneClassTest.enter(640);
        try {
            app.runUntil(() -> One2OneClassTest.sent("stream", "\\\"api\\\":\\\"join\\\""));
            Teacher teacher = Teacher.of(server, app.current());

            // no answers yet (a null history) before the deadline: the page opens, and closing it asks first
            teacher.send(exercise("start", "9003", true).replace("630", "640"));
            app.runUntil(() -> open(app));
            assertTrue(open(app));
            app.callPage("WCRDocJSSDK", "CloseWindow", null);
            app.runUntil(() -> app.shown(R.id.btn_confirm));
            assertEquals("未提交答案，是否关闭？", app.text(R.id.tv_hint_title));
            app.click(R.id.btn_confirm);
            app.runUntil(() -> !open(app));
            assertFalse(open(app));

            // an exercise with no deadline: the page opens
            teacher.send(exercise("start", "9004", true).replace("630", "640"));
            app.runUntil(() -> open(app));
            assertTrue(open(app));
        } finally {
            for (int id : new int[]{605, 606, 630, 631, 632, 633, 634, 650}) server.update("classes", id, "attendance", 1);
        }
    }
}
