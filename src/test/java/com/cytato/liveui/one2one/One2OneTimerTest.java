/*
 * Drives the student's countdown timer with timer messages from a simulated teacher and checks the
 * four digit views, the timer view and what the app sends back. shown() joins the digit views into
 * "MM:SS", and timer() wraps a command body in the timer api envelope at version 1.0. The single
 * test runs in a fixed order: start, pause, continue, sync, an activity pause and resume, close,
 * then a two-second run-out. Because the looper is paused, each step waits with runUntil for the
 * app to reach the expected state before asserting.
 */
package com.cytato.liveui.one2one;

import androidx.test.platform.app.InstrumentationRegistry;

import com.cytato.liveui.Teacher;
import com.solsavio.paintboard.AppDriver;
import com.solsavio.paintboard.AppTest;
import com.solsavio.paintboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The teacher's countdown timer in the one-to-one class (TimerView), and the student's request for its state. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class One2OneTimerTest extends AppTest {

    /**
     * Reads the tens and ones digits of the minutes and seconds from four separate views, so a 90
     * s start shows "01:30" and two seconds later "01:28".
     */
    private static String shown(AppDriver app) {
        return app.text(R.id.timer_time_tv_one) + app.text(R.id.timer_time_tv_two) + ":"
                + app.text(R.id.timer_time_tv_three) + app.text(R.id.timer_time_tv_four);
    }

    private static void timer(Teacher teacher, String command) {
        // Only the command body varies, so callers pass fields such as "cmd" and "seconds" as raw
        // JSON.
        teacher.send("{\"api\":\"timer\",\"version\":\"1.0\",\"command\":{" + command + "}}");
    }

    @Test
    public void theTimerFollowsTheTeacher() throws Exception {
        AppDriver app = One2OneClassTest.inRoom();
        Teacher teacher = Teacher.of(server, app.current());
        timer(teacher, "\"cmd\":\"start\",\"seconds\":90");
        // Waits for 01:28, two seconds into the 90 s start, which also proves the countdown is
        // ticking.
        app.runUntil(() -> "01:28".equals(shown(app)));
        assertTrue(app.shown(R.id.timer_view));
        assertEquals("01:28", shown(app));

        timer(teacher, "\"cmd\":\"pause\"");
        // The counter is a one-element array so the lambda can increment it; it runs 20 loop steps
        // to let the pause take hold before the reading.
        int[] steps = {0};
        app.runUntil(() -> ++steps[0] > 20);
        String paused = shown(app);
        // The counter is not reset, so this runs 60 more steps, from 21 to 80.
        app.runUntil(() -> ++steps[0] > 80); // three seconds on: it stays where it stopped
        assertEquals(paused, shown(app));
        assertTrue(app.shown(R.id.timer_view));
        timer(teacher, "\"cmd\":\"continue\"");
        app.runUntil(() -> !paused.equals(shown(app)));
        // A lexical comparison is enough because both strings are zero-padded "MM:SS", so a
        // smaller string means less time left.
        assertTrue(shown(app).compareTo(paused) < 0);

        // the teacher's state: 30 seconds, paused
        timer(teacher, "\"cmd\":\"sync\",\"state\":\"pause\",\"seconds\":30");
        // The sync sets the display to the teacher's 30 seconds, whatever the countdown showed
        // before.
        app.runUntil(() -> "00:30".equals(shown(app)));
        assertEquals("00:30", shown(app));

        // back from the background, the student asks the teacher for the tools' state
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(app.current());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(app.current());
        // The request travels as a string inside the stream message, which is why the later checks
        // match backslash-escaped quotes.
        app.runUntil(() -> One2OneClassTest.sent("stream", "reqsyncstate"));
        assertTrue(One2OneClassTest.sent("stream", "\\\"api\\\":\\\"reqsyncstate\\\""));
        assertTrue(One2OneClassTest.sent("stream", "\\\"roomid\\\":\\\"630_101\\\",\\\"userid\\\":\\\"1001\\\",\\\"userrole\\\":\\\"student\\\",\\\"cmd\\\":\\\"sync\\\"}"));
        // The server's channel must also have received it addressed to the teacher's id 2001.
        assertTrue(server.channelReceived().stream().anyMatch(m -> m.contains("reqsyncstate") && m.contains("\"targetid\":\"2001\"")));

        timer(teacher, "\"cmd\":\"close\",\"cause\":\"close\"");
        app.runUntil(() -> !app.shown(R.id.timer_view));
        assertFalse(app.shown(R.id.timer_view));

        // run out: its sound, and a close button for the student
        List<DataSource> played = new ArrayList<>();
        // Records every data source a shadow media player is given and returns an empty MediaInfo
        // so that preparing the sound succeeds; played.get(0) is the first sound requested.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo();
        });
        timer(teacher, "\"cmd\":\"start\",\"seconds\":2");
        // Waits for the close button instead of the digits because the button appears only once
        // the two seconds have run out.
        app.runUntil(() -> app.shown(R.id.timer_iv_close));
        assertEquals("00:00", shown(app));
        // The expected sound is the raw resource URI built from the package name and the resource
        // id.
        assertEquals(DataSource.toDataSource("android.resource://" + app.current().getPackageName() + "/" + R.raw.liveui_to_sign_in_sound),
                played.get(0));
        app.click(R.id.timer_iv_close);
        assertFalse(app.shown(R.id.timer_view));
    }
}
