package com.cytato.liveui.one2one;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.cytato.livecore.LiveRoomManager;
import com.cytato.liveui.Teacher;
import com.cytato.liveui.ui.dialog.AdjustVolumeDialog;
import com.cytato.liveui.ui.dialog.OtherClassSettingDialog;
import com.solsavio.paintboard.AppDriver;
import com.solsavio.paintboard.AppTest;
import com.solsavio.paintboard.R;
import com.solsavio.paintboard.features.home.ClassEntryTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The one-to-one class of the classroom SDK (com.cytato), entered from Home's card on lily's
 * class 630: the SDK's backend and control channel are the replacement's, and the teacher is its
 * side of the channel ({@link Teacher}).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class One2OneClassTest extends AppTest {

    /**
     * Logs in as lily (her permissions allowed before) with that Cytato class as her next one (the
     * classes before it cancelled) and taps the enter button of Home's card.
     */
    public static AppDriver enter(int clazzId) throws InterruptedException {
        seen = server.channelReceived().size();
        for (int id : new int[]{605, 606, 630, 631, 632, 633, 634, 650, 640, 641}) { // her classes, soonest first
            if (id == clazzId) break;
            server.update("classes", id, "attendance", 5);
        }
        AppDriver app = ClassEntryTest.home();
        app.view(R.id.current_pending_class).findViewById(R.id.cl_enter_class_btn).performClick();
        return app;
    }

    /** How many messages the channel had received before this test entered. */
    private static int seen;

    /** Whether lily's client has sent that on the channel since the test entered (event, then a part of its JSON). */
    public static boolean sent(String event, String part) {
        java.util.List<String> all = server.channelReceived();
        return all.subList(seen, all.size()).stream().anyMatch(m -> m.startsWith(event + " 1001 ") && m.contains(part));
    }

    static AppDriver inRoom() throws InterruptedException {
        AppDriver app = enter(630);
        app.runUntil(() -> sent("stream", "\\\"api\\\":\\\"join\\\""));
        return app;
    }

    @Test
    public void enteringAndLeavingByTheTitleBar() throws Exception {
        AppDriver app = inRoom();
        Activity room = app.current();
        assertTrue(room instanceof One2OneClassActivity);
        assertTrue(server.count("POST /service/ini/user") > 0);
        // the teacher comes: the room answers her join with its joinAck, to her only
        Teacher teacher = Teacher.of(server, room);
        teacher.join("ZEGO");
        app.runUntil(() -> sent("stream", "\"targetid\":\"2001\"") && sent("stream", "joinAck"));
        assertTrue(sent("stream", "joinAck"));

        teacher.command("start");
        app.click(R.id.title_iv_back);
        app.runUntil(() -> app.shown(R.id.btn_confirm));
        app.click(R.id.btn_confirm);
        app.runUntil(() -> sent("stream", "\\\"api\\\":\\\"leave\\\"") && server.records("room_actions").contains("\"action\":4"));
        assertFalse(app.current() instanceof One2OneClassActivity);
        assertTrue(server.records("room_actions").contains("{\"action\":3,\"clazz_id\":630"));
        assertTrue(server.records("room_actions").contains("{\"action\":4,\"clazz_id\":630"));
        // the SDK's log (LiveRoomManager.init at the app's start) in the app's files
        File[] logs = new File(LiveRoomManager.getLogFolder()).listFiles();
        assertTrue(LiveRoomManager.getLogFolder().endsWith("/futurecloud/"));
        assertTrue(logs != null && logs.length > 0 && logs[0].length() > 0);
    }

    @Test
    public void theTeacherKicksTheStudentOut() throws Exception {
        AppDriver app = inRoom();
        Teacher.of(server, app.current()).command("kick");
        app.runUntil(() -> app.shown(R.id.btn_confirm));
        assertEquals(app.current().getString(R.string.liveui_fc_force_exit_text), app.text(R.id.hit_text));
        app.click(R.id.btn_confirm);
        app.runUntil(() -> !(app.current() instanceof One2OneClassActivity));
        assertFalse(app.current() instanceof One2OneClassActivity);
    }

    /** Lets the room run until its join fails: on a busy machine the channel's answer may take longer than one wait. */
    private static void untilTheJoinFails(AppDriver app) throws InterruptedException {
        for (int i = 0; i < 3 && !"进房失败".equals(ShadowToast.getTextOfLatestToast()); i++) {
            app.runUntil(() -> "进房失败".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    @Test
    public void aRefusedAuthenticationFailsTheJoin() throws Exception {
        AppDriver app = enter(630);
        // the token enter/info handed out is no longer the backend's when the channel gets it
        app.runUntil(() -> server.count("GET /api/v2/cytato/enter/info") > 0);
        server.update("students", 1001, "cytato_token", "revoked");
        untilTheJoinFails(app);
        server.update("students", 1001, "cytato_token", "cyt-1001-4f7a9c");
        assertEquals("进房失败", ShadowToast.getTextOfLatestToast());
        assertTrue(sent("authenticate", "cyt-1001-4f7a9c"));
        assertFalse(sent("join_room", ""));
    }

    @Test
    public void aFailingUserConfigFailsTheJoin() throws Exception {
        // the SDK signs with another secret than the backend's: service/ini/user refuses it
        server.set("cytato", "api_secret", "another-secret");
        int before = server.count("POST /service/ini/user");
        AppDriver app = enter(630);
        untilTheJoinFails(app);
        server.set("cytato", "api_secret", "cytato-example-online-secret");
        assertEquals("进房失败", ShadowToast.getTextOfLatestToast());
        // the whole enter sequence is tried three times (ApiErrorRetry), the room config never
        assertEquals(before + 3, server.count("POST /service/ini/user"));
    }

    @Test
    public void theRoomsDialogsOpenFromTheirButtons() throws Exception {
        AppDriver app = inRoom();
        One2OneClassActivity room = (One2OneClassActivity) app.current();
        app.click(R.id.title_iv_setting);
        app.runUntil(() -> app.shown(R.id.tv_question_btn));
        app.click(R.id.tv_question_btn);
        app.runUntil(() -> app.shown(R.id.tv_btn_help));
        app.click(R.id.iv_close);
        assertTrue(room.getSupportFragmentManager().findFragmentByTag(OtherClassSettingDialog.TAG) != null);

        room.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        app.runUntil(() -> room.getSupportFragmentManager().findFragmentByTag(AdjustVolumeDialog.TAG) != null);
        assertTrue(room.getSupportFragmentManager().findFragmentByTag(AdjustVolumeDialog.TAG).isVisible());

        // the help drawer opens (its slide goes on as the screen draws) and loads its page
        app.click(R.id.title_iv_help);
        WebView help = (WebView) room.findViewById(R.id.web_view_help);
        View screen = room.getWindow().getDecorView();
        Canvas frame = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        app.runUntil(() -> {
            screen.draw(frame);
            return help.getUrl() != null;
        });
        assertTrue(help.getUrl().startsWith(server.url + "/help/index.html?classid=630_101&type=student&token=cyt-1001-4f7a9c"));
        assertTrue(server.count("GET /help/index.html") > 0);
    }
}
