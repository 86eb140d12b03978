/*
 * Checks the one-to-one room's star count and the teacher's award. The room first shows lily's
 * total, fetched from the lesson's award endpoint. An award command then plays the star animation
 * and the reward sound and sets the count. ShadowMediaPlayer's info provider records each data
 * source played, so sounds can be counted. A last award for another lesson is expected to change
 * nothing.
 */
package com.cytato.liveui.one2one;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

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
import static org.junit.Assert.assertTrue;

/** The stars of the one-to-one class: the total from the backend, the teacher's award with its animation and sound. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class One2OneAwardTest extends AppTest {

    /**
     * lesson must match the room's lesson id (630_101) for the award to apply; total fills both
     * rcnt and allrcnt, and the test expects the shown count to become it, so 4 shows "4".
     */
    private static String award(String lesson, int total) {
        return "{\"lessonid\":\"" + lesson + "\",\"data\":[{\"userid\":\"1001\",\"targetid\":\"1001\",\"lessonid\":\"" + lesson
                + "\",\"rcnt\":" + total + ",\"currentcnt\":1,\"allrcnt\":" + total + ",\"animation_id\":\"1\"}]}";
    }

    @Test
    public void theTeachersAwardPlaysTheStarAndCounts() throws Exception {
        AppDriver app = One2OneClassTest.inRoom();
        // lily's stars of this class so far (the room's stars)
        app.runUntil(() -> "3".equals(app.text(R.id.tv_upvote)));
        assertTrue(app.shown(R.id.layout_upvote));
        assertTrue(server.count("GET /nova/lesson/630_101/award") > 0);

        List<DataSource> played = new ArrayList<>();
        // Installed before the award so the reward sound's data source is captured; each source
        // prepared is added to played.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo();
        });
        Teacher teacher = Teacher.of(server, app.current());
        teacher.command("award " + award("630_101", 4));
        app.runUntil(() -> app.shown(R.id.iv_award_star));
        ImageView star = (ImageView) app.view(R.id.iv_award_star);
        assertTrue(((AnimationDrawable) star.getDrawable()).isRunning());
        assertEquals("4", app.text(R.id.tv_upvote));
        assertEquals(DataSource.toDataSource("android.resource://" + app.current().getPackageName() + "/" + R.raw.liveui_sound_reward),
                played.get(0));
        // the star, then the thumbs-up, then both go
        app.runUntil(() -> app.shown(R.id.iv_award));
        app.runUntil(() -> !app.shown(R.id.iv_award) && !app.shown(R.id.iv_award_star));

        // an award of another class's lesson is not this one's
        teacher.command("award " + award("631_101", 9));
        // No view appears in this case, so the wait is bounded: it stops after 40 steps, with the
        // counter in an array so the lambda can change it.
        int[] steps = {0};
        app.runUntil(() -> ++steps[0] > 40 || app.shown(R.id.iv_award_star));
        assertEquals("4", app.text(R.id.tv_upvote));
        // Still a single sound, the first award's, so the other lesson's award played nothing.
        assertEquals(1, played.size());
    }
}
