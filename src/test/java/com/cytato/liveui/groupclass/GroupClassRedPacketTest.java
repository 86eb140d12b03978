package com.cytato.liveui.groupclass;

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

import static com.cytato.liveui.one2one.One2OneClassTest.enter;
import static com.cytato.liveui.one2one.One2OneClassTest.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The teacher's red packet (redPacket 1.0) in the group class: the interaction page, the student's
 * grab to the teacher and to the teaching platform's record, the end.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GroupClassRedPacketTest extends AppTest {

    private static String redPacket(String cmd, String args) {
        return "{\"api\":\"redPacket\",\"version\":\"1.0\",\"command\":{\"cmd\":\"" + cmd + "\",\"mode\":1,\"args\":" + args + "}}";
    }

    @Test
    public void theStudentGrabsTheRedPacket() throws Exception {
        AppDriver app = enter(633);
        app.runUntil(() -> sent("stream", "\\\"api\\\":\\\"join\\\""));
        Teacher teacher = Teacher.of(server, app.current());
        ShadowPageWebView page = Shadow.extract(app.view(R.id.web_view_interaction));
        app.runUntil(() -> "红包".equals(page.getPageTitle()));
        assertEquals(server.url + "/redpacket/index.html", page.getLastLoadedUrl());
        assertFalse(app.shown(R.id.web_view_interaction));

        teacher.send(redPacket("startRP", "{\"interactionId\":77,\"type\":\"random\",\"toast\":\"抢红包啦\","
                + "\"studentDiamondList\":[{\"studentId\":\"1003\",\"diamond\":4},{\"studentId\":\"1001\",\"diamond\":6}]}"));
        app.runUntil(() -> app.shown(R.id.web_view_interaction) && page.scripts().stream().anyMatch(s -> s.contains("startInteraction")));
        assertEquals("Hybird.JSBridge('{\"data\":{\"diamondNum\":6,\"interactionName\":\"redPacket\",\"specialTitle\":\"抢红包啦\","
                + "\"studentAvatarUrl\":\"avatar/student-1001.png\",\"studentName\":\"莉莉\"},\"cmd\":\"startInteraction\"}');",
                page.scripts().get(page.scripts().size() - 1));

        // her grab: to the teacher, and to the teaching platform's record
        app.callPage("Hybird2", "startClick", "grab");
        app.runUntil(() -> server.records("cytato_interactions").contains("\"interaction_id\":77"));
        assertTrue(server.records("cytato_interactions").contains("{\"course_type\":\"1\",\"student_id\":1001,\"interaction_id\":77,\"type\":4,"
                + "\"student_name\":\"莉莉\",\"answer\":{\"targetid\":\"2001\",\"cmd\":\"reportRP\""));
        app.runUntil(() -> sent("stream", "{\\\"api\\\":\\\"redPacket\\\",\\\"command\\\":{\\\"args\\\":{\\\"interactionId\\\":77,\\\"score\\\":6"));
        assertTrue(server.channelReceived().stream().anyMatch(m -> m.contains("reportRP") && m.contains("\"targetid\":\"2001\"")));

        teacher.send(redPacket("closeRP", "{\"interactionId\":77}"));
        app.runUntil(() -> !app.shown(R.id.web_view_interaction));
        assertTrue(page.scripts().get(page.scripts().size() - 1).contains("\"cmd\":\"stopInteraction\""));
    }
}
