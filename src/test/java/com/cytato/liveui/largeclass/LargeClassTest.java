package com.cytato.liveui.largeclass;

import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.cytato.liveui.R;
import com.cytato.liveui.Teacher;
import com.solsavio.paintboard.AppDriver;
import com.solsavio.paintboard.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import static com.cytato.liveui.one2one.One2OneClassTest.enter;
import static com.cytato.liveui.one2one.One2OneClassTest.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The large class (type 1) of the classroom SDK, entered from Home's card on lily's class 631: the
 * join to the teacher only, and the teacher watched through the room config's CDN lines.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LargeClassTest extends AppTest {

    @Test
    public void theTeacherOnTheCdnLinesAndTheSwitchFromAFailingLine() throws Exception {
        server.set("cytato_cdn", "cdn1", false);
        AppDriver app = enter(631);
        app.runUntil(() -> sent("stream", "\\\"api\\\":\\\"join\\\""));
        LargeClassRoomActivity room = (LargeClassRoomActivity) app.current();
        // the join goes to the teacher only
        assertTrue(sent("stream", "\"targetid\":\"2001\""));

        Teacher teacher = Teacher.of(server, room);
        teacher.join("ZEGO");
        teacher.addStream("ZEGO");
        // the first line (cdn1) fails: the player goes on to the second, which plays
        app.runUntil(() -> "切换成功".equals(ShadowToast.getTextOfLatestToast()));
        server.set("cytato_cdn", "cdn1", true);
        assertEquals(1, server.count("GET /live/cdn1/101_631_2001_1.flv"));
        assertEquals(1, server.count("GET /live/cdn2/101_631_2001_1.flv"));

        // the lines in the settings
        app.click(R.id.title_iv_setting);
        app.runUntil(() -> app.viewWithText("线路二") != null);
        assertTrue(app.viewWithText("线路一") != null);
    }

    @Test
    public void theWatermarkAndTheChatPermission() throws Exception {
        AppDriver app = enter(631);
        app.runUntil(() -> sent("stream", "\\\"api\\\":\\\"join\\\""));
        // the room config's watermark (type 4: the name and the user id)
        WebView mark = app.current().findViewById(R.id.web_bg_watermark);
        app.runUntil(() -> mark.getUrl() != null);
        assertEquals("file:///android_asset/water_mark.html?watermark=" + Uri.encode("莉莉 1001") + "&randomTime=10", mark.getUrl());
        assertEquals(View.VISIBLE, mark.getVisibility());

        // the chat page forbids and allows speaking: the chat input's button goes and comes
        app.runUntil(() -> app.shown(R.id.img_chat_input_tag));
        app.callPage("chatobj", "onSelfUnspeakNotify", "enable");
        app.runUntil(() -> !app.shown(R.id.img_chat_input_tag));
        app.callPage("chatobj", "onSelfUnspeakNotify", "disable");
        app.runUntil(() -> app.shown(R.id.img_chat_input_tag));
        assertTrue(app.shown(R.id.img_chat_input_tag));
    }
}
