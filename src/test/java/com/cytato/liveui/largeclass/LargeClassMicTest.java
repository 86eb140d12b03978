package com.cytato.liveui.largeclass;

import com.cytato.liveui.Teacher;
import com.cytato.liveui.one2one.One2OneStreamTest;
import com.google.gson.JsonObject;
import com.solsavio.paintboard.AppDriver;
import com.solsavio.paintboard.AppTest;
import com.solsavio.paintboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.List;

import static com.cytato.liveui.one2one.One2OneStreamTest.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Going on mic in the large class (lily's 631, its engine from lianMaiStreamService): the hand-up
 * and the student's answers go to the teacher only.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LargeClassMicTest extends AppTest {

    private static final String AUTHORIZE = "{\"api\":\"authorizeStream\",\"actorId\":\"1001\",\"prompt\":1,\"streamType\":%d,\"version\":\"1.0\"}";

    @Test
    public void goingOnMicAndBeingDeclined() throws Exception {
        AppDriver app = One2OneStreamTest.entered(631);
        Teacher teacher = Teacher.of(server, app.current());
        teacher.join("ZEGO");
        teacher.send("{\"api\":\"enableTalk\",\"enabled\":1}");
        app.runUntil(() -> app.shown(R.id.img_hand_up));

        // the hand goes up, and down again when its keep time has run (here at once: the host's
        // animator ends as soon as it is idle): the userState to the teacher
        app.click(R.id.img_hand_up);
        app.runUntil(() -> sent("userState").size() == 2);
        List<JsonObject> hands = sent("userState");
        assertEquals(1, hands.get(0).getAsJsonObject("states").get("result").getAsInt());
        assertEquals(0, hands.get(1).getAsJsonObject("states").get("result").getAsInt());
        assertTrue(hands.stream().allMatch(m -> m.get("targetid").getAsString().equals("2001")
                && m.getAsJsonObject("states").get("cmd").getAsString().equals("handup")));

        // the teacher calls her on stage, she agrees: she publishes, announced to the teacher
        teacher.tell(String.format(AUTHORIZE, 3));
        app.runUntil(() -> app.shown(R.id.btn_confirm));
        app.click(R.id.btn_confirm);
        app.runUntil(() -> !sent("addStream").isEmpty());
        assertEquals("2001", sent("addStream").get(0).get("targetid").getAsString());
        assertEquals("101_631_1001_1", sent("addStream").get(0).get("streamUrl").getAsString());

        // the teacher's ping is answered over netstate
        teacher.tell("{\"api\":\"pingStreamTalker\",\"actorId\":\"1001\",\"version\":\"1.0\"}");
        app.runUntil(() -> !sent("streamTalkerAck").isEmpty());
        assertEquals(1, sent("streamTalkerAck").get(0).get("talking").getAsInt());
        assertEquals("2001", sent("streamTalkerAck").get(0).get("targetid").getAsString());

        // she is taken off stage, then called again and declines
        teacher.tell(String.format(AUTHORIZE, 0));
        app.runUntil(() -> !sent("removeStream").isEmpty());
        teacher.tell(String.format(AUTHORIZE, 3));
        app.runUntil(() -> app.shown(R.id.btn_cancel));
        app.click(R.id.btn_cancel);
        app.runUntil(() -> !sent("rejectTalk").isEmpty());
        assertEquals("2001", sent("rejectTalk").get(0).get("targetid").getAsString());
        assertEquals("2001", sent("removeStream").get(0).get("targetid").getAsString());
    }

    /** A connect limit of 0 is no limit: with pupils online she may still raise her hand and be called. */
    @Test
    public void aConnectLimitOfZeroIsNoLimit() throws Exception {
        server.roomConfig("631", "large_stop_connect_student", "0");
        try {
            AppDriver app = One2OneStreamTest.entered(631);
            LargeClassRoomActivity room = (LargeClassRoomActivity) app.current();
            Teacher teacher = Teacher.of(server, room);
            teacher.join("ZEGO");
            // the room's count of who is online: she and the teacher
            app.runUntil(() -> "2".equals(room.mTextViewOnlineNum.getText().toString()));
            teacher.send("{\"api\":\"enableTalk\",\"enabled\":1}");
            app.runUntil(() -> app.shown(R.id.img_hand_up));
            assertTrue("the hand-up button, with no connect limit", app.shown(R.id.img_hand_up));

            teacher.tell(String.format(AUTHORIZE, 3));
            app.runUntil(() -> app.shown(R.id.btn_confirm));
            assertTrue("the teacher's call, with no connect limit", app.shown(R.id.btn_confirm));

            // the teacher ends the talk: her call and her hand-up go (the room's history, as it was)
            teacher.send("{\"api\":\"enableTalk\",\"enabled\":0}");
            app.runUntil(() -> !app.shown(R.id.btn_confirm) && !app.shown(R.id.img_hand_up));
        } finally {
            server.roomConfig("631", "large_stop_connect_student", "50");
        }
    }
}
