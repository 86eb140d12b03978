package com.cytato.liveui.one2one;

import android.net.Uri;

import com.cytato.liveui.Teacher;
import com.cytato.media.VideoPlayer;
import com.cytato.mediaplayerlib.interfaces.INiceMediaPlayer;
import com.cytato.scribble.ScribbleView;
import com.solsavio.paintboard.AppDriver;
import com.solsavio.paintboard.AppTest;
import com.solsavio.paintboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The courseware of the one-to-one class: the teacher's onlineDoc commands (the Launcher's teacher
 * side) open, page and close the documents that the replacement serves.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class One2OneDocumentTest extends AppTest {

    private static String command(String json) {
        return "{\"api\":\"onlineDoc\",\"version\":\"1.0\",\"command\":" + json + "}";
    }

    /** Whether lily's client sent the teacher alone a message with that part. */
    private static boolean toTeacher(String part) {
        return server.channelReceived().stream().anyMatch(m -> m.contains(part) && m.contains("\"targetid\":\"2001\""));
    }

    @Test
    public void aWebDocumentIsOpenedPagedAndClosed() throws Exception {
        AppDriver app = One2OneClassTest.inRoom();
        // before class: the waiting page
        app.runUntil(() -> "等待上课".equals(app.page().getPageTitle()));
        assertTrue(app.page().getLastLoadedUrl().contains("loading_4_3.html?beforeclass=1&name=" + Uri.encode("水彩一对一 第1课") + "&time="));

        Teacher teacher = Teacher.of(server, app.current());
        teacher.send(command("{\"cmd\":\"openDoc\",\"docID\":\"d1\",\"docType\":5,\"docName\":\"水彩课件\","
                + "\"docUrl\":\"https://i.cytato.com/courseware/watercolor/index.html?lesson=1\"}"));
        app.runUntil(() -> "水彩入门 课件".equals(app.page().getPageTitle()));
        assertEquals("https://i.cytato.com/courseware/watercolor/index.html?lesson=1&role=student", app.page().getLastLoadedUrl());
        app.runUntil(() -> toTeacher("requestDocSync\\\",\\\"from\\\":\\\"1001\\\",\\\"docID\\\":\\\"d1"));
        ScribbleView board = (ScribbleView) app.view(R.id.doodle_view);
        assertEquals("d1", board.getDocId());

        // the page's script takes messages; the teacher turns the page, and names a document that isn't open
        app.callPage("WCRDocJSSDK", "setMsgCallback", "onDocMessage");
        teacher.send(command("{\"cmd\":\"gotoDocPage\",\"docID\":\"d1\",\"pageIndex\":2,\"stepIndex\":0}"));
        teacher.send(command("{\"cmd\":\"gotoDocPage\",\"docID\":\"nope\",\"pageIndex\":3,\"stepIndex\":0}"));
        teacher.send(command("{\"cmd\":\"docSendMessage\",\"docID\":\"d1\",\"content\":{\"msg\":\"hello\"}}"));
        app.runUntil(() -> app.page().scripts().contains("onDocMessage({\"msg\":\"hello\"})"));
        assertTrue(app.page().scripts().stream().anyMatch(s -> s.contains("window.slideAPI.gotoSlideStep(1, 0)")));
        assertFalse(app.page().scripts().stream().anyMatch(s -> s.contains("gotoSlideStep(2, 0)")));
        assertEquals(2, board.getPageId());

        // the student's tap on the page goes to the room as a mouseEvent
        AppDriver.drawWithFinger(app.view(R.id.webview), "30,40 30,40");
        app.runUntil(() -> One2OneClassTest.sent("stream", "\\\"cmd\\\":\\\"mouseEvent\\\""));
        assertTrue(One2OneClassTest.sent("stream", "\\\"docID\\\":\\\"d1\\\",\\\"name\\\":\\\"莉莉\\\",\\\"uid\\\":\\\"1001\\\",\\\"x\\\":30.0,\\\"y\\\":40.0"));

        teacher.send(command("{\"cmd\":\"removeDoc\",\"docID\":\"d1\"}"));
        app.runUntil(() -> "".equals(app.page().getLastLoadedUrl()));
        assertNull(app.page().getPageTitle());
    }

    @Test
    public void aVideoDocumentIsPlayedAndSeeked() throws Exception {
        AppDriver app = One2OneClassTest.inRoom();
        Teacher teacher = Teacher.of(server, app.current());
        teacher.send(command("{\"cmd\":\"openDoc\",\"docID\":\"v1\",\"docType\":7,\"docName\":\"调色示范\","
                + "\"docUrl\":\"{server}/media-docs/watercolor-demo.mp4\"}"));
        VideoPlayer video = (VideoPlayer) app.view(R.id.player_video);
        INiceMediaPlayer player = video.getPlayer();
        // ready: the served mp4's length
        app.runUntil(() -> "00:08".equals(app.text(R.id.tv_duration)));
        assertEquals(8000, player.getDuration());
        assertTrue(video.isShown());
        // a media document is polled: its sync requests go to the teacher
        app.runUntil(() -> toTeacher("requestDocSync\\\",\\\"from\\\":\\\"1001\\\",\\\"docID\\\":\\\"v1\\\",\\\"requestID\\\":\\\"1"));

        teacher.send(command("{\"cmd\":\"updateAVDocControl\",\"docID\":\"v1\",\"playState\":1,\"position\":0}"));
        app.runUntil(() -> player.getCurrentPosition() >= 1000);
        assertTrue(player.isPlaying());
        // paused at a position more than 3 s away: the player seeks there
        teacher.send(command("{\"cmd\":\"updateAVDocControl\",\"docID\":\"v1\",\"playState\":2,\"position\":6}"));
        app.runUntil(() -> !player.isPlaying() && player.getCurrentPosition() >= 6000);
        assertFalse(player.isPlaying());
        assertTrue(player.getCurrentPosition() < 6500);
    }

    @Test
    public void aRemovedWebDocumentOpensAgain() throws Exception {
        // in lily's one-to-one class 640: the room replays its earlier commands to each entry, and 630's must keep its waiting page
        AppDriver app = One2OneClassTest.enter(640);
        try {
            app.runUntil(() -> One2OneClassTest.sent("stream", "\\\"api\\\":\\\"join\\\""));
            Teacher teacher = Teacher.of(server, app.current());
            String open = command("{\"cmd\":\"openDoc\",\"docID\":\"d1\",\"docType\":5,\"docName\":\"水彩课件\","
                    + "\"docUrl\":\"https://i.cytato.com/courseware/watercolor/index.html?lesson=1\"}");
            String url = "https://i.cytato.com/courseware/watercolor/index.html?lesson=1&role=student";
            teacher.send(open);
            app.runUntil(() -> url.equals(app.page().getLastLoadedUrl()));
            teacher.send(command("{\"cmd\":\"removeDoc\",\"docID\":\"d1\"}"));
            app.runUntil(() -> "".equals(app.page().getLastLoadedUrl()));
            assertEquals("", app.page().getLastLoadedUrl());

            // the teacher opens the same document again: the page loads it again
            teacher.send(open);
            app.runUntil(() -> url.equals(app.page().getLastLoadedUrl()));
            assertEquals(url, app.page().getLastLoadedUrl());
        } finally {
            for (int id : new int[]{605, 606, 630, 631, 632, 633, 634, 650}) server.update("classes", id, "attendance", 1);
        }
    }
}
