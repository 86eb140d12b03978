/*
 * Checks where the exercise page appears when the teacher starts two exercises in the one-to-one
 * room. Assignment 9002 is fetched from the teaching platform but never shown. Assignment 9001,
 * sent without content, opens in the small practice window. The small page's showResult call then
 * swaps it for the full exercise dialog.
 */
package com.cytato.liveui.one2one;

import com.cytato.liveui.Teacher;
import com.solsavio.paintboard.AppDriver;
import com.solsavio.paintboard.AppTest;
import com.solsavio.paintboard.R;
import com.solsavio.paintboard.ShadowPageWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadow.api.Shadow;

import static com.cytato.liveui.one2one.One2OneExerciseTest.exercise;
import static com.cytato.liveui.one2one.One2OneExerciseTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** An exercise past its deadline, and one without content in the small window (a room of its own: the channel keeps the commands). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class One2OneExerciseWindowTest extends AppTest {

    @Test
    public void anExerciseWithoutContentOpensSmallThenWhole() throws Exception {
        AppDriver app = One2OneClassTest.inRoom();
        Teacher teacher = Teacher.of(server, app.current());
        // past its deadline: fetched, not shown
        teacher.send(exercise("start", "9002", true));
        // Waiting for the single detail fetch proves the command was handled, so the later checks
        // on the hidden page are not made too early.
        app.runUntil(() -> server.count("GET /pc/student/custom_homework/detailWithAnswer") == 1);
        // The one-element array lets the lambda count its own checks; after 21 checks the wait
        // ends, so a page that never opens cannot stall the test.
        int[] steps = {0};
        app.runUntil(() -> ++steps[0] > 20 || open(app));
        assertFalse(open(app));
        assertFalse(app.shown(R.id.practice_window));

        teacher.send(exercise("start", "9001", false));
        app.runUntil(() -> app.shown(R.id.practice_window));
        // The page is the practice window's first child, and its shadow records the title and the
        // loaded URL.
        ShadowPageWebView small = Shadow.extract(((android.view.ViewGroup) app.view(R.id.practice_window)).getChildAt(0));
        app.runUntil(() -> "随堂练习".equals(small.getPageTitle()));
        assertEquals(server.url + "/cytato/exercise/index.html?miniWindow=true", small.getLastLoadedUrl());
        assertFalse(open(app));

        // the small page asks for the whole one, with the answer's picture
        app.callPage("WCRDocJSSDK", "showResult", server.url + "/media/uploads/answer");
        app.runUntil(() -> open(app));
        assertFalse(app.shown(R.id.practice_window));
        // The picture address goes into the URL as given after imgUrl=, with no encoding.
        assertEquals(server.url + "/cytato/exercise/index.html?imgUrl=" + server.url + "/media/uploads/answer",
                ((ShadowPageWebView) Shadow.extract(app.dialog().findViewById(R.id.webview))).getLastLoadedUrl());
    }
}
