package com.cytato.liveui.smallclass;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.cytato.liveui.R;
import com.cytato.liveui.Teacher;
import com.solsavio.paintboard.AppDriver;
import com.solsavio.paintboard.AppTest;
import com.solsavio.paintboard.ShadowPageWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

import static com.cytato.liveui.one2one.One2OneClassTest.enter;
import static com.cytato.liveui.one2one.One2OneClassTest.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The small class (type 7) of the classroom SDK, entered from Home's card on lily's class 632: its
 * groups and star totals from the replacement, the seats of the pupils that come and go, the
 * teacher's gather mode and regrouping, and the group ranking page.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SmallClassTest extends AppTest {

    @Test
    public void theSeatsTheStarsAndTheGroups() throws Exception {
        AppDriver app = enter(632);
        app.runUntil(() -> sent("stream", "\\\"api\\\":\\\"join\\\""));
        SmallClassActivity room = (SmallClassActivity) app.current();
        assertTrue(server.count("GET /lesson/smallgroup/list/632_101") > 0);
        // her own star total (the award totals), and the ranking button that her group shows
        app.runUntil(() -> "3".equals(app.text(R.id.student_dianzan_num_tv)) && app.shown(R.id.group_rank_iv));

        // another pupil comes: a seat with her name and her stars; she leaves: the seat goes
        Teacher teacher = Teacher.of(server, room);
        teacher.join("ZEGO");
        teacher.pupilJoins("1003", "米娅");
        app.runUntil(() -> app.viewWithText("米娅") != null);
        View seat = (View) app.viewWithText("米娅").getParent();
        while (!(seat instanceof com.cytato.liveui.smallclass.widget.VideoWindow)) seat = (View) seat.getParent();
        View mia = seat;
        app.runUntil(() -> "6".equals(((TextView) mia.findViewById(R.id.student_dianzan_num_tv)).getText().toString()));
        teacher.pupilLeaves("1003");
        app.runUntil(() -> app.viewWithText("米娅") == null);
        assertNull(app.viewWithText("米娅"));

        // the teacher's gather mode brings everyone on stage, and back
        teacher.send("{\"api\":\"gatherMode\",\"command\":{\"cmd\":\"start\"}}");
        app.runUntil(() -> room.getGatherModeController().isGatherMode());
        teacher.send("{\"api\":\"gatherMode\",\"command\":{\"cmd\":\"end\"}}");
        app.runUntil(() -> !room.getGatherModeController().isGatherMode());

        // the teacher regroups: lily is told her new group
        teacher.send("{\"api\":\"group\",\"first\":true,\"data\":[{\"group_id\":1,\"group_name\":\"红队\",\"total_num\":1,\"group_users\":[1003]},"
                + "{\"group_id\":2,\"group_name\":\"蓝队\",\"total_num\":3,\"group_users\":[1001,1002,1004]}]}");
        app.runUntil(() -> "分组通知：你加入了蓝队组".equals(ShadowToast.getTextOfLatestToast()));

        // the group ranking page, from the replacement
        app.click(R.id.group_rank_iv);
        WebView page = room.findViewById(R.id.group_rank_webview);
        app.runUntil(() -> server.count("GET /grouprank/index.html") > 0);
        assertEquals(server.url + "/grouprank/index.html?lessonId=632_101&token=cyt-1001-4f7a9c&deviceName=mobile", page.getUrl());
        ShadowPageWebView shown = Shadow.extract(page);
        app.runUntil(() -> shown.getPageText() != null);
        assertEquals("红队 9★ 蓝队 6★", shown.getPageText());
    }

    /**
     * The settings' switch of the top video window: on while the window shows (not full screen), and
     * turning it off puts the room in full screen, as its full-screen button shows.
     */
    @Test
    public void theSettingsVideoWindowSwitch() throws Exception {
        AppDriver app = enter(632);
        app.runUntil(() -> sent("stream", "\\\"api\\\":\\\"join\\\""));
        SmallClassActivity room = (SmallClassActivity) app.current();
        View fullScreen = room.findViewById(R.id.smallclass_full_screen_switch_iv);
        assertFalse(fullScreen.isSelected());

        app.click(R.id.title_iv_setting);
        app.runUntil(() -> app.shown(R.id.iv_video_chat_switch_btn));
        assertTrue("the switch of the shown video window", app.view(R.id.iv_video_chat_switch_btn).isSelected());

        app.click(R.id.iv_video_chat_switch_btn);
        assertFalse(app.view(R.id.iv_video_chat_switch_btn).isSelected());
        assertTrue("the full-screen button after the window is switched off", fullScreen.isSelected());

        // a tap beside the settings closes them
        app.click(R.id.rl_whole);
        app.runUntil(() -> room.getSupportFragmentManager().findFragmentByTag(com.cytato.liveui.ui.dialog.OtherClassSettingDialog.TAG) == null);
    }
}
