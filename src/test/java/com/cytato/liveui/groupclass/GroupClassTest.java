package com.cytato.liveui.groupclass;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytato.liveui.R;
import com.cytato.liveui.Teacher;
import com.solsavio.paintboard.AppDriver;
import com.solsavio.paintboard.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import static com.cytato.liveui.one2one.One2OneClassTest.enter;
import static com.cytato.liveui.one2one.One2OneClassTest.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The group class (type 9) of the classroom SDK, entered from Home's card on lily's class 633: the
 * group join (refused, then her group), the group's seats and stars, and the teacher's stream from
 * the teaching platform.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GroupClassTest extends AppTest {

    @Test
    public void theGroupJoinRefusedThenHerGroupAndItsClass() throws Exception {
        // a token of her own for this test: the SDK keeps the groups it got (by class and token) for the process
        server.update("students", 1001, "cytato_token", "cyt-1001-groups");
        // the token that enter/info handed out is no longer the backend's when the group join comes
        AppDriver app = enter(633);
        app.runUntil(() -> server.count("GET /api/v2/cytato/enter/info") > 0);
        server.update("students", 1001, "cytato_token", "revoked");
        app.runUntil(() -> server.count("POST /lesson/group/join/633") > 0 && !(app.current() instanceof GroupClassRoomActivity));
        server.update("students", 1001, "cytato_token", "cyt-1001-groups");
        assertFalse(app.current() instanceof GroupClassRoomActivity);
        assertFalse(sent("join_room", ""));

        // again: the joining dialog, then her group (the smaller one, 向日葵) and the room
        app.view(R.id.current_pending_class).findViewById(R.id.cl_enter_class_btn).performClick();
        app.runUntil(() -> app.current() instanceof GroupClassRoomActivity && app.shown(R.id.tv_count_down));
        app.runUntil(() -> app.viewWithText("您已迟到\n您加入了向日葵") != null);
        app.runUntil(() -> sent("join_room", "\"groupName\":\"向日葵\""));
        assertTrue(sent("join_room", "\"groupId\":\"633_101_1\""));
        GroupClassRoomActivity room = (GroupClassRoomActivity) app.current();
        app.runUntil(() -> server.count("GET /lesson/group/getaward/633") > 0);

        // a member of her group comes: her seat
        Teacher teacher = Teacher.of(server, room);
        teacher.join("ZEGO");
        teacher.pupilJoins("1003", "米娅");
        app.runUntil(() -> app.viewWithText("米娅") != null);
        // the group's stars (the group awards): the group's total, hers, and her group mate's
        View top = room.findViewById(R.id.group_class_top_window_layout);
        app.runUntil(() -> shownTexts(top).startsWith("向日葵 9 莉莉 2 米娅 7"));

        // the teacher's stream on the teaching platform
        teacher.send("{\"api\":\"streamctrl\",\"version\":\"1.0\",\"command\":{\"roomid\":\"633_101\",\"userid\":\"2001\",\"status\":true}}");
        app.runUntil(() -> server.count("POST /phoenix/live_stream") > 0 && !app.shown(R.id.group_class_full_screen_rtmp_iv));
        assertTrue(app.shown(R.id.group_class_full_screen_rtmp_view));
        server.update("students", 1001, "cytato_token", "cyt-1001-4f7a9c");
    }

    /**
     * The teacher puts a stream full screen: a pupil's (12001, whose id holds the teacher's 2001)
     * moves that pupil's video there, not the teacher's nor that of a pupil whose id it holds
     * (1200); the teacher's own moves the teacher's.
     */
    @Test
    public void aPupilsFullScreenIsNotTheTeachers() throws Exception {
        AppDriver app = enter(633);
        app.runUntil(() -> app.current() instanceof GroupClassRoomActivity && sent("stream", "\\\"api\\\":\\\"join\\\""));
        GroupClassRoomActivity room = (GroupClassRoomActivity) app.current();
        Teacher teacher = Teacher.of(server, room);
        teacher.join("ZEGO");
        String teacherStream = teacher.addStream("ZEGO");
        teacher.pupilJoins("12001", "安娜");
        teacher.pupilJoins("1200", "本尼");
        app.runUntil(() -> app.viewWithText("安娜") != null && app.viewWithText("本尼") != null);
        ViewGroup fullScreen = room.findViewById(R.id.group_class_go_platform_full_screen_fl);
        View teacherVideo = room.findViewById(R.id.group_class_teacher_fl_teacher_video);

        teacher.send("{\"api\":\"changeStream\",\"streamUrl\":\"101_633_12001_1\",\"streamType\":\"ZEGO\",\"playMode\":\"1\"}");
        app.runUntil(() -> fullScreen.getChildCount() > 0);
        assertNotSame("the teacher's video in full screen", fullScreen, teacherVideo.getParent());
        assertEquals("the videos in full screen", 1, fullScreen.getChildCount());
        assertEquals("安娜", ((TextView) fullScreen.getChildAt(0).findViewById(R.id.group_student_name_tv)).getText().toString());

        teacher.send("{\"api\":\"changeStream\",\"streamUrl\":\"101_633_12001_1\",\"streamType\":\"ZEGO\",\"playMode\":\"0\"}");
        app.runUntil(() -> fullScreen.getChildCount() == 0);
        teacher.send("{\"api\":\"changeStream\",\"streamUrl\":\"" + teacherStream + "\",\"streamType\":\"ZEGO\",\"playMode\":\"1\"}");
        app.runUntil(() -> teacherVideo.getParent() == fullScreen);
        assertSame(fullScreen, teacherVideo.getParent());

        // the room as it was, for the next who enter (they get its history)
        teacher.send("{\"api\":\"changeStream\",\"streamUrl\":\"" + teacherStream + "\",\"streamType\":\"ZEGO\",\"playMode\":\"0\"}");
        teacher.pupilLeaves("12001");
        teacher.pupilLeaves("1200");
        app.runUntil(() -> teacherVideo.getParent() != fullScreen && app.viewWithText("安娜") == null && app.viewWithText("本尼") == null);
    }

    /** The texts shown in the view, in order, each followed by a space. */
    private static String shownTexts(View v) {
        StringBuilder texts = new StringBuilder();
        if (v instanceof TextView && v.isShown()) texts.append(((TextView) v).getText()).append(' ');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts.append(shownTexts(((ViewGroup) v).getChildAt(i)));
        }
        return texts.toString();
    }
}
