/*
 * Plays several rounds of the buzz-in through responder messages and checks the toasts and the
 * interaction view. A result with no round started only shows a toast. A start adds a
 * ResponderView that counts down from "3" and becomes clickable with empty text, and pressing it
 * sends an answer with the round id and the student's id and name. The result toast differs for
 * her own win and another pupil's, and close hides the view.
 */
package com.cytato.liveui.smallclass;

import android.view.View;

import com.cytato.liveui.R;
import com.cytato.liveui.Teacher;
import com.cytato.liveui.view.ResponderView;
import com.solsavio.paintboard.AppDriver;
import com.solsavio.paintboard.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import static com.cytato.liveui.one2one.One2OneClassTest.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The teacher's responder (buzz-in) in the small class: the countdown, the student's answer, the winner. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SmallClassResponderTest extends AppTest {

    private static String responder(String command) {
        return "{\"api\":\"responder\",\"version\":\"1.0\",\"command\":{" + command + "}}";
    }

    @Test
    public void theStudentBuzzesInAndTheTeacherNamesTheWinner() throws Exception {
        AppDriver app = SmallClassQuizTest.inSmallClass();
        Teacher teacher = Teacher.of(server, app.current());
        // a result with none started: nobody answered
        teacher.send(responder("\"cmd\":\"result\",\"id\":\"r0\""));
        app.runUntil(() -> "啊哦，无人参与抢答!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(app.shown(R.id.interactView));

        teacher.send(responder("\"cmd\":\"start\",\"id\":\"r1\""));
        // The button is added to the interaction view asynchronously, so the test waits until
        // child 0 is a ResponderView before casting it.
        app.runUntil(() -> ((android.view.ViewGroup) app.view(R.id.interactView)).getChildAt(0) instanceof ResponderView);
        ResponderView button = (ResponderView) ((android.view.ViewGroup) app.view(R.id.interactView)).getChildAt(0);
        assertEquals("3", button.getText().toString());
        // three seconds counted down, then it may be pressed
        app.runUntil(button::isClickable);
        assertEquals("", button.getText().toString());
        button.performClick();
        // The answer carries the round id r1 and the student's id and name, inside the stream
        // message's escaped payload.
        app.runUntil(() -> sent("stream", "{\\\"api\\\":\\\"responder\\\",\\\"command\\\":{\\\"cmd\\\":\\\"answer\\\",\\\"id\\\":\\\"r1\\\",\\\"userid\\\":\\\"1001\\\",\\\"username\\\":\\\"莉莉\\\""));
        assertTrue(server.channelReceived().stream().anyMatch(m -> m.contains("answer") && m.contains("\"targetid\":\"2001\"")));

        // The winner id 1001 is the student's own, so the own-success toast is expected and the
        // view is gone.
        teacher.send(responder("\"cmd\":\"result\",\"id\":\"r1\",\"winuserid\":\"1001\",\"winusername\":\"莉莉\""));
        app.runUntil(() -> "恭喜你抢答成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, app.view(R.id.interactView).getVisibility());

        // another round won by another pupil, then closed
        teacher.send(responder("\"cmd\":\"start\",\"id\":\"r2\""));
        app.runUntil(() -> app.shown(R.id.interactView));
        teacher.send(responder("\"cmd\":\"result\",\"id\":\"r2\",\"winuserid\":\"1003\",\"winusername\":\"米娅\""));
        // For another pupil's win, the toast includes the winner's name taken from winusername.
        app.runUntil(() -> "恭喜米娅同学抢答成功!".equals(ShadowToast.getTextOfLatestToast()));
        teacher.send(responder("\"cmd\":\"start\",\"id\":\"r3\""));
        app.runUntil(() -> app.shown(R.id.interactView));
        // A close for the open round hides the view without any result.
        teacher.send(responder("\"cmd\":\"close\",\"id\":\"r3\""));
        app.runUntil(() -> !app.shown(R.id.interactView));
        assertFalse(app.shown(R.id.interactView));
    }
}
