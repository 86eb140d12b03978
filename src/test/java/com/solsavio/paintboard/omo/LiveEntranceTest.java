/*
 * Tests joining a public live class by code through LiveEntranceActivity, once as a visitor from
 * the login screen and once as a logged-in student from the me tab. Each join counts calls to the
 * v1 and v2 entrance endpoints before and after entering, which shows the entrance a code was sent
 * to. It then reads the room_entries the server stores to see who joined which room. The other
 * cases cover a wrong code, empty fields, an expired room and a playback. Screen text is gathered
 * from the window's view tree.
 */
package com.solsavio.paintboard.omo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.solsavio.paintboard.AppDriver;
import com.solsavio.paintboard.AppTest;
import com.solsavio.paintboard.R;
import com.solsavio.paintboard.utils.RoomLauncher;
import com.zalnotra.ui.activity.LargeClassRoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Joining a public live class with a live code (LiveEntranceActivity, from the login screen and
 * from the me tab): the server's entrance gives the room's link, the classroom SDK checks the room
 * with the server and the room opens; its error codes come back as VCCallbackImpl's messages.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LiveEntranceTest extends AppTest {

    /** The texts shown on the current screen. */
    private static List<String> texts(View v, List<String> into) {
        // Only shown TextViews are collected, depth-first in child order, so contains checks what
        // is on screen.
        if (v instanceof TextView && v.isShown()) into.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), into);
        }
        return into;
    }

    private static List<String> screen(AppDriver app) {
        // The decor view covers the whole window, including any toolbar.
        return texts(app.current().getWindow().getDecorView(), new ArrayList<>());
    }

    /** From the login screen: the form with its own back button. */
    static AppDriver openFromLogin() throws InterruptedException {
        AppDriver app = AppDriver.launch();
        // The first dialog at launch is dismissed with its positive button before the entrance
        // button is looked for.
        app.dialogButton(AlertDialog.BUTTON_POSITIVE);
        app.runUntil(() -> app.shown(R.id.btn_live_entrance));
        app.click(R.id.btn_live_entrance);
        app.runUntil(() -> app.current() instanceof LiveEntranceActivity);
        return app;
    }

    /** Types the code and the nickname, taps enter and allows the permissions the app asks for. */
    static void enter(AppDriver app, String token, String nickname) throws InterruptedException {
        app.type(R.id.et_live_token, token);
        app.type(R.id.et_nickname, nickname);
        app.click(R.id.btn_enter);
        // After enter, a dialog panel appears. It is accepted with the positive button, and the
        // permissions the app asks for are granted.
        app.runUntil(() -> app.shown(R.id.customPanel));
        app.dialogButton(AlertDialog.BUTTON_POSITIVE);
        app.allowPermissions();
    }

    @Test
    public void aVisitorJoinsWithAnOmoCodeFromTheLoginScreen() throws Exception {
        AppDriver app = openFromLogin();
        assertTrue(app.shown(R.id.btn_back));

        // Counts are taken just before entering, so the comparisons after it measure only this
        // join.
        int asked = server.count("GET /api/v1/open_class/entrance");
        int askedV2 = server.count("GET /api/v2/open_class/entrance");
        enter(app, "WATER88", "小画家");
        app.runUntil(() -> app.current() instanceof LargeClassRoomActivity);

        assertTrue(app.current() instanceof LargeClassRoomActivity);
        assertTrue(screen(app).contains("公开课: 水彩风景入门"));
        assertTrue(screen(app).contains("小画家 · 2"));
        // the OMO entrance, not apiv2's (each permission granted answers with a join of its own)
        assertTrue(server.count("GET /api/v1/open_class/entrance") > asked);
        assertEquals(askedV2, server.count("GET /api/v2/open_class/entrance"));
        // A visitor joins with an empty user id.
        assertTrue(server.records("room_entries").contains("\"nickname\":\"小画家\",\"userid\":\"\""));
    }

    @Test
    public void aStudentJoinsWithAnApiV2CodeFromTheMeTab() throws Exception {
        AppDriver app = AppDriver.logIn("lily", "paint123");
        app.tab(R.id.bottom_bar, 4);
        app.click(R.id.tv_public_class);
        app.runUntil(() -> app.current() instanceof LiveEntranceActivity);
        assertTrue(app.shown(R.id.toolbar));

        int asked = server.count("GET /api/v2/open_class/entrance");
        int askedOmo = server.count("GET /api/v1/open_class/entrance");
        // A code given as code=... goes to the v2 entrance, while the bare code above went to v1.
        enter(app, "code=SKETCH66", "莉莉");
        app.runUntil(() -> app.current() instanceof LargeClassRoomActivity);

        assertTrue(app.current() instanceof LargeClassRoomActivity);
        assertTrue(screen(app).contains("公开课: 少儿速写"));
        assertTrue(server.count("GET /api/v2/open_class/entrance") > asked);
        assertEquals(askedOmo, server.count("GET /api/v1/open_class/entrance"));
        // The entry records the room serial, the nickname and the logged-in student's user id.
        assertTrue(server.records("room_entries").contains("\"serial\":\"870615002\",\"nickname\":\"莉莉\",\"userid\":\"1001\""));
    }

    @Test
    public void aWrongCodeShowsTheServersMessage() throws Exception {
        AppDriver app = openFromLogin();
        enter(app, "NOPE11", "小画家");
        // Waits on part of the message, then checks the full text with its error code in
        // parentheses.
        app.runUntil(() -> app.text(R.id.btn_error_msg).contains("直播码不存在"));

        assertEquals("(4004)直播码不存在, 请检查后重试", app.text(R.id.btn_error_msg));
        assertTrue(app.current() instanceof LiveEntranceActivity);
        // The screen stays put and enter is enabled again, so the user can retry.
        assertTrue(app.view(R.id.btn_enter).isEnabled());
    }

    @Test
    public void anEmptyFieldIsRefused() throws Exception {
        AppDriver app = openFromLogin();
        app.type(R.id.et_live_token, "WATER88");
        // Enter stays disabled until both fields hold text, and clearing either field disables it
        // again.
        assertFalse(app.view(R.id.btn_enter).isEnabled());

        app.type(R.id.et_nickname, "小画家");
        assertTrue(app.view(R.id.btn_enter).isEnabled());
        app.type(R.id.et_live_token, "");
        assertFalse(app.view(R.id.btn_enter).isEnabled());
    }

    @Test
    public void anExpiredRoomShowsTheRoomsMessage() throws Exception {
        AppDriver app = openFromLogin();
        enter(app, "SPRING33", "小画家");
        // The room's error arrives as a toast, and the user remains on the entrance screen.
        app.runUntil(() -> "教室被删除或过期".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("教室被删除或过期", ShadowToast.getTextOfLatestToast());
        assertTrue(app.current() instanceof LiveEntranceActivity);
        // No room entry mentions the expired room's serial.
        assertFalse(server.records("room_entries").contains("870615003"));
    }

    @Test
    public void aPlaybackOpensTheRecordingsRoom() throws Exception {
        AppDriver app = AppDriver.logIn("lily", "paint123");
        // The test server's host and port go into the playback string, so the room connects to
        // that server.
        java.net.URI base = java.net.URI.create(server.url);
        new RoomLauncher(app.current()).joinPlayback("host=" + base.getHost() + "&port=" + base.getPort()
                + "&serial=870615001&path=record/870615001/2024-06-01.mp4", null);
        app.runUntil(() -> app.current() instanceof LargeClassRoomActivity);

        assertTrue(app.current() instanceof LargeClassRoomActivity);
        assertTrue(screen(app).contains("公开课: 水彩风景入门 (回放)"));
        // The server records the join as a playback.
        assertTrue(server.records("room_entries").contains("\"playback\":true"));
    }
}
