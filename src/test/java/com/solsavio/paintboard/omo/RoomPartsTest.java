/*
 * Robolectric tests of the classroom SDK's room screen. Most of them reach LargeClassRoomActivity
 * through the app, from Home, the patrol screen or RoomLauncher. Each test then either changes the
 * room from outside with ReplacementServer.post, as another participant's client would, or acts in
 * the UI. It then checks both the views and the server's records. Two helpers read state: user
 * parses the server's room state for one participant, and seat looks for a name among the video
 * pager's views. With the looper paused, every change is awaited with runUntil before asserting.
 */
package com.solsavio.paintboard.omo;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.classroomsdk.manage.WhiteBoradConfig;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solsavio.paintboard.AppDriver;
import com.solsavio.paintboard.AppTest;
import com.solsavio.paintboard.R;
import com.solsavio.paintboard.ReplacementServer;
import com.solsavio.paintboard.features.StandaloneScreensTest;
import com.solsavio.paintboard.features.home.ClassEntryTest;
import com.solsavio.paintboard.features.parent.PatrolActivity;
import com.solsavio.paintboard.utils.RoomLauncher;
import com.velmeren.room.TKRoomManager;
import com.zalnotra.adapter.PlaybackListAdapter;
import com.zalnotra.ui.activity.LargeClassRoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The classroom SDK's room parts in its room stand-in (LargeClassRoomActivity), fed by the room's
 * signalling on the server: other users' clients are the server's own forms here
 * (ReplacementServer.post), as they would send them.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RoomPartsTest extends AppTest {

    /** Lily's next class (room 870616005: the teacher on stage, 小雷 with a raised hand), from Home. */
    private static AppDriver lilysClass() throws InterruptedException {
        // The enter button on Home's pending-class card is clicked directly. Waiting for 小雷
        // ensures the room's user list has loaded, not only that the activity has started.
        AppDriver app = ClassEntryTest.home();
        app.view(R.id.current_pending_class).findViewById(R.id.cl_enter_class_btn).performClick();
        app.runUntil(() -> app.current() instanceof LargeClassRoomActivity && app.viewWithText("小雷") != null);
        return app;
    }

    @Test
    public void theLiveStreamPlaysOnceTheClassBegins() throws Exception {
        // Enters the live room with the code WATER88 under the name 小画家. Before ClassBegin, only
        // the status text shows and the video surface stays hidden.
        AppDriver app = LiveEntranceTest.openFromLogin();
        LiveEntranceTest.enter(app, "WATER88", "小画家");
        app.runUntil(() -> app.shown(R.id.tv_live_status));

        assertEquals("直播尚未开始", app.text(R.id.tv_live_status));
        assertFalse(app.shown(R.id.sv_live));

        // the teacher's client begins the class: the room's stream goes on air
        ReplacementServer.post("room/pubmsg", "serial=870615001&name=ClassBegin");
        // ClassBegin for serial 870615001 must swap the status and loading views for the video
        // surface. It must also make the app request that room's FLV stream at least once.
        app.runUntil(() -> app.shown(R.id.sv_live));
        assertTrue(app.shown(R.id.sv_live));
        assertFalse(app.shown(R.id.tv_live_status));
        assertFalse(app.shown(R.id.rl_loadding));
        assertTrue(server.count("GET /live/870615001.flv") > 0);
    }

    @Test
    public void usersWhoJoinAreListedAndTakeASeatOnStage() throws Exception {
        AppDriver app = lilysClass();
        assertNotNull(app.viewWithText("莉莉"));
        assertNull(app.viewWithText("汤姆"));

        // A user posted with role 2 and no publishstate only appears in the user list. The false
        // seat check shows that joining alone gives no video seat.
        ReplacementServer.post("room/user", "serial=870616005&peerid=1002&nickname=汤姆&role=2");
        app.runUntil(() -> app.viewWithText("汤姆") != null);
        assertNotNull(app.viewWithText("汤姆"));
        assertFalse(seat(app, "汤姆"));

        // on stage (audio and video): a video seat beside the teacher's
        ReplacementServer.post("room/user", "serial=870616005&peerid=1002&publishstate=3");
        // Posting publishstate 3 for peerid 1002 must give 汤姆 a seat. Anna Smith, who is already
        // seated, must keep her seat beside the new one.
        app.runUntil(() -> seat(app, "汤姆"));
        assertTrue(seat(app, "汤姆"));
        assertTrue(seat(app, "Anna Smith"));
    }

    /** That user's record in the room, as the server's room state has it. */
    private static JsonObject user(String serial, String nickname) {
        // Each call fetches room/state for that serial afresh, so runUntil can poll it. The loop
        // returns the first user whose nickname matches exactly, and null when none does.
        for (JsonElement u : JsonParser.parseString(server.get("room/state?serial=" + serial, "", "")).getAsJsonObject().getAsJsonArray("users")) {
            if (nickname.equals(u.getAsJsonObject().get("nickname").getAsString())) return u.getAsJsonObject();
        }
        return null;
    }

    /** Whether the user has a video seat in the pager. */
    private static boolean seat(AppDriver app, String name) {
        // findViewsWithText matches case-insensitively on contained text. It searches only under
        // tk_vp_videolist, so a name shown only in the user list does not count as a seat.
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        app.view(R.id.tk_vp_videolist).findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void aStudentRaisesAHand() throws Exception {
        AppDriver app = lilysClass();
        app.click(R.id.txt_hand_up);

        // The popup shows at once after the click. The raisehand flag reaches the server's state
        // later, which is why the test waits for the field to exist before reading its value.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        app.runUntil(() -> user("870616005", "莉莉").has("raisehand"));
        assertTrue(user("870616005", "莉莉").get("raisehand").getAsBoolean());
        // Once the hand is up, the button offers to cancel it.
        assertEquals("取消举手", app.text(R.id.txt_hand_up));
    }

    @Test
    public void thePatrolBringsARaisedHandOnStage() throws Exception {
        // the patrol's next class (lily's, in five minutes) in room 870616006, where 米娅 has raised her hand
        StandaloneScreensTest.addClassInFiveMinutes();
        // Links clazz 620 to room 870616006. 米娅's raised hand and ClassBegin are posted before
        // login, so the room already holds them when the patrol enters.
        server.add("class_rooms", "{\"clazz_id\": 620, \"serial\": \"870616006\"}");
        ReplacementServer.post("room/user", "serial=870616006&peerid=1003&nickname=米娅&role=2&raisehand=true");
        ReplacementServer.post("room/pubmsg", "serial=870616006&name=ClassBegin");
        AppDriver app = AppDriver.logIn("lily", "paint123");
        app.start(new Intent().setClassName(RuntimeEnvironment.getApplication(), PatrolActivity.class.getName()));
        app.runUntil(() -> app.shown(R.id.tv_enter_btn));
        app.click(R.id.tv_enter_btn);
        // Entering asks for confirmation, and the positive button proceeds to the room.
        app.dialogButton(AlertDialog.BUTTON_POSITIVE);
        app.runUntil(() -> app.current() instanceof LargeClassRoomActivity && app.viewWithText("米娅") != null);

        // The patrol joins with role 3. In that role the student's hand-up button is hidden and
        // the list of raised hands is shown instead.
        assertEquals(3, TKRoomManager.getInstance().getMySelf().role);
        assertFalse(app.shown(R.id.txt_hand_up));
        assertTrue(app.shown(R.id.teacher_rase_hand_pop_rv));
        // Bringing 米娅 up must set her publishstate to 3, the on-stage value of the earlier test,
        // and clear raisehand in the server's state, as well as seat her.
        app.view(R.id.teacher_rase_hand_pop_rv).findViewById(R.id.teacher_rase_hand_adapter_up).performClick();
        app.runUntil(() -> seat(app, "米娅"));
        assertEquals(3, user("870616006", "米娅").get("publishstate").getAsInt());
        assertFalse(user("870616006", "米娅").get("raisehand").getAsBoolean());
        assertTrue(seat(app, "米娅"));
    }

    @Test
    public void theDocumentsAreListedAndSearched() throws Exception {
        AppDriver app = lilysClass();
        app.runUntil(() -> app.viewWithText("光影练习.pdf") != null);
        assertNotNull(app.viewWithText("白板"));
        assertNotNull(app.viewWithText("使用中"));

        // before the class a document picked is shown on this board
        app.clickItem(R.id.tk_rv_course_list, 2);
        // Row 2 of the course list is the PDF. Picking it sets the board's current file even
        // though no class has begun.
        assertEquals("光影练习.pdf", WhiteBoradConfig.getsInstance().getCurrentFileDoc().getFilename());

        // The search for 素描 fills a separate list, lv_course_data. The test fetches that view once
        // and polls it until it has two rows, the second being 素描示范.mp4.
        app.type(R.id.tk_et_course, "素描");
        app.click(R.id.tv_course_search_commit);
        RecyclerView found = (RecyclerView) app.view(R.id.lv_course_data);
        app.runUntil(() -> found.getChildCount() == 2);
        assertEquals(2, found.getChildCount());
        assertEquals("素描示范.mp4", ((TextView) found.getChildAt(1).findViewById(R.id.tk_tv_course_name)).getText().toString());
    }

    @Test
    public void aPickInThePlaybackListPlaysThatRecording() throws Exception {
        AppDriver app = AppDriver.logIn("lily", "paint123");
        java.net.URI base = java.net.URI.create(server.url);
        // The join string carries the server URL's host and port, plus the serial and the first
        // recording path, 703-1.mp4.
        new RoomLauncher(app.current()).joinPlayback("host=" + base.getHost() + "&port=" + base.getPort()
                + "&serial=870617003&path=record/870617003/703-1.mp4", null);
        app.runUntil(() -> app.current() instanceof LargeClassRoomActivity && app.viewWithText("色彩课 第2段") != null);
        PlaybackListAdapter list = (PlaybackListAdapter) ((RecyclerView) app.view(R.id.playback_list_rv)).getAdapter();
        // In the playback list, 1 marks the item playing and 0 the others, so item 0 plays first.
        assertEquals(1, list.userList.get(0).getPlayState());
        assertEquals(0, list.userList.get(1).getPlayState());

        app.clickItem(R.id.playback_list_rv, 1);
        // Picking item 1 must make the SDK join again with the 703-2 path, as recorded in
        // room_entries.
        app.runUntil(() -> server.records("room_entries").contains("\"path\":\"record/870617003/703-2.mp4\""));
        assertTrue(server.records("room_entries").contains("\"path\":\"record/870617003/703-2.mp4\""));
        // After that join the states swap, so item 0 is 0 and item 1 is 1, and the activity stays
        // the room screen.
        app.runUntil(() -> list.userList.get(0).getPlayState() == 0);
        assertEquals("record/870617003/703-2.mp4", TKRoomManager.getInstance().getRecordFilePath());
        assertEquals(1, list.userList.get(1).getPlayState());
        assertTrue(app.current() instanceof LargeClassRoomActivity);
    }
}
