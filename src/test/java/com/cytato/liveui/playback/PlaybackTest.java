package com.cytato.liveui.playback;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytato.liveui.R;
import com.cytato.liveui.playback.view.ReplayerHelper;
import com.cytato.mediaplayerlib.exoplayer.AndroidExoPlayer;
import com.google.android.exoplayer2.Player;
import com.solsavio.paintboard.AppDriver;
import com.solsavio.paintboard.AppTest;
import com.solsavio.paintboard.RxClock;
import com.solsavio.paintboard.ShadowPageWebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import static com.cytato.liveui.one2one.One2OneClassTest.enter;
import static com.cytato.liveui.one2one.One2OneClassTest.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The playback of a finished class of the classroom SDK (state 3), entered from Home's card: lily's
 * one-to-one class 634, whose replay is allowed at once, and her large class 650, allowed after two
 * refused polls. No video is decoded: the player loads the replay's mp4 and keeps its position.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PlaybackTest extends AppTest {

    @After
    public void realClock() {
        RxClock.uninstall();
    }

    /** The replay's player, once the room has its play URL. */
    private static AndroidExoPlayer player(AppDriver app) {
        ReplayerHelper helper = ReflectionHelpers.getField(ReflectionHelpers.getField(app.current(), "mPlayer"), "mHelper");
        return helper == null ? null : helper.getPlayer();
    }

    @Test
    public void theReplayPlaysWithItsSeekGestureAndItsLines() throws Exception {
        int loads = server.count("GET /media/replay/watercolor.mp4");
        AppDriver app = enter(634);
        app.runUntil(() -> sent("join_room", "\"playmode\":2"));
        assertTrue(app.current() instanceof VideoPlayBackActivity);
        app.runUntil(() -> player(app) != null && player(app).getPlaybackState() == Player.STATE_READY);
        AndroidExoPlayer player = player(app);
        assertEquals(loads + 1, server.count("GET /media/replay/watercolor.mp4"));
        assertEquals(12000, player.getDuration());

        // a slide to the right seeks forward
        View gestures = app.current().findViewById(R.id.gesture_layout);
        long down = SystemClock.uptimeMillis();
        gestures.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int x = 400; x <= 1000; x += 300) {
            gestures.dispatchTouchEvent(MotionEvent.obtain(down, down + x, MotionEvent.ACTION_MOVE, x, 100, 0));
        }
        gestures.dispatchTouchEvent(MotionEvent.obtain(down, down + 1100, MotionEvent.ACTION_UP, 1000, 100, 0));
        app.runUntil(() -> player.getCurrentPosition() > 0);
        assertTrue(player.getCurrentPosition() > 0);

        // the line list: the backup line plays the same replay from its host
        app.click(R.id.play_back_line_new);
        RecyclerView lines = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recycler_view_lines);
        app.runUntil(() -> lines.findViewHolderForAdapterPosition(0) != null);
        View line = lines.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("线路1", ((TextView) line.findViewById(R.id.text_view_lines_item)).getText().toString());
        line.performClick();
        app.runUntil(() -> server.count("GET /media/replay-backup/watercolor.mp4") > 0);
    }

    /** A slide seeks by the finger's travel: 900 px of a 12 s replay are 900 / 20000 of it, 540 ms on. */
    @Test
    public void aSlideSeeksByTheFingersTravel() throws Exception {
        AppDriver app = enter(634);
        app.runUntil(() -> app.current() instanceof VideoPlayBackActivity);
        app.runUntil(() -> player(app) != null && player(app).getPlaybackState() == Player.STATE_READY);
        AndroidExoPlayer player = player(app);
        View gestures = app.current().findViewById(R.id.gesture_layout);
        long from = player.getCurrentPosition();
        long down = SystemClock.uptimeMillis();
        gestures.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int x = 250; x <= 1000; x += 150) {
            gestures.dispatchTouchEvent(MotionEvent.obtain(down, down + x, MotionEvent.ACTION_MOVE, x, 100, 0));
        }
        gestures.dispatchTouchEvent(MotionEvent.obtain(down, down + 1100, MotionEvent.ACTION_UP, 1000, 100, 0));
        assertEquals(from + 540, player.getCurrentPosition());
    }

    @Test
    public void aReplayNotYetAllowedIsPolledUntilItIs() throws Exception {
        RxClock.install();
        int polls = server.count("POST /app/class/replay/allow");
        int loads = server.count("GET /media/replay/watercolor.mp4");
        AppDriver app = enter(650);
        // refused: the room says so, and asks again every 5 s (the timers' clock goes faster here)
        app.runUntil(() -> "回放生成中，请稍后再来".equals(app.text(R.id.prepare_hint_tv)));
        assertEquals(polls + 1, server.count("POST /app/class/replay/allow"));
        app.runUntil(() -> {
            RxClock.advance(500);
            return player(app) != null && player(app).getPlaybackState() == Player.STATE_READY;
        });
        assertEquals(polls + 3, server.count("POST /app/class/replay/allow"));
        assertEquals(loads + 1, server.count("GET /media/replay/watercolor.mp4"));

        // a large class's replay has its chat page, in replay mode
        ShadowPageWebView chat = Shadow.extract(app.current().findViewById(R.id.web_view_chat).findViewById(R.id.webview));
        app.runUntil(() -> chat.getLastEvaluatedJavascript() != null && chat.getLastEvaluatedJavascript().contains("enterRoom"));
        assertTrue(chat.getLastEvaluatedJavascript().contains("{\"classmode\":3,\"institutionid\":101,\"playmode\":2,\"roomid\":\"650_101\"}"));
        assertTrue(chat.getLastLoadedUrl().startsWith(server.url + "/cytato/im/index.html"));
    }
}
