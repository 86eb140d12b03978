/*
 * Robolectric tests that drive the app with AppDriver from login to an OMO class detail and check
 * where its replay button leads. In one case a chosen segment opens FullScreenVideoActivity with
 * that segment's URL. In the other, an app playback opens the classroom SDK's room. openDetail is
 * the shared path for both: it logs in as tom, picks a calendar day relative to today, opens the
 * first class of that day and waits for the record button. Because the looper is paused, each step
 * is awaited with runUntil.
 */
package com.solsavio.paintboard.omo;

import com.solsavio.paintboard.AppDriver;
import com.solsavio.paintboard.AppTest;
import com.solsavio.paintboard.R;
import com.solsavio.paintboard.features.functional.FullScreenVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Replays from the class detail: normal videos in the full-screen player (with the segment chooser), app playback in the classroom SDK. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ReplayTest extends AppTest {

    /** The OMO student's class on that day (from today), opened from the timetable's calendar. */
    public static AppDriver openDetail(int day) throws Exception {
        AppDriver app = AppDriver.logIn("tom", "brush456");
        app.tab(R.id.bottom_bar, 2);
        app.runUntil(() -> app.shown(R.id.calendarView));
        // day is an offset from today, so -1 picks the day before today and -3 picks three days
        // back.
        app.pickDay(R.id.calendarView, day);
        // Waiting for the class title ensures the list is filled before its first row is clicked.
        app.runUntil(() -> app.viewWithText("动漫人物绘画") != null);
        app.clickItem(R.id.rv_classes, 0);
        app.runUntil(() -> app.current() instanceof OmoClassDetailActivity && app.shown(R.id.tv_record_btn));
        return app;
    }

    @Test
    public void aChosenSegmentPlaysInTheFullScreenPlayer() throws Exception {
        AppDriver app = openDetail(-1);
        assertEquals("课堂回放", app.text(R.id.tv_record_btn));
        app.click(R.id.tv_record_btn);
        // The segment chooser is open once its second entry shows.
        app.runUntil(() -> app.viewWithText("第2段") != null);
        assertNotNull(app.viewWithText("第1段"));

        app.clickText("第2段");
        app.runUntil(() -> app.current() instanceof FullScreenVideoActivity);
        android.os.Bundle extras = app.current().getIntent().getExtras();
        extras.keySet();
        String url = app.current().getIntent().getStringExtra("arg_video_url");
        // The URL is passed in the message so that a failure shows the URL actually received.
        assertTrue(url, url.endsWith("/media/replay-607-2.mp4"));
        // The replay list is requested exactly once, so picking a segment does not fetch the list
        // again.
        assertEquals(1, server.count("GET /api/v2/clazz/replays"));
    }

    @Test
    public void anAppPlaybackGoesToTheClassroomSdk() throws Exception {
        AppDriver app = openDetail(-3);
        app.click(R.id.tv_record_btn);
        // This class's replay comes from the v1 endpoint for class 703, whose link carries the
        // SDK's join arguments.
        app.runUntil(() -> server.count("GET /api/v1/clazz/703/replay") == 1);
        app.runUntil(() -> app.current() instanceof com.zalnotra.ui.activity.LargeClassRoomActivity);
        // the served link's query carries the SDK's join arguments: the recording's room opens
        assertTrue(app.current() instanceof com.zalnotra.ui.activity.LargeClassRoomActivity);
        assertNotNull(app.viewWithText("动漫人物绘画 色彩课 (回放)"));
        // The server's room_entries record shows that the room joined was serial 870617003.
        assertTrue(server.records("room_entries").contains("\"serial\":\"870617003\""));
    }
}
