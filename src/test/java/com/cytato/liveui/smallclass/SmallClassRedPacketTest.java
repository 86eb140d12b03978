/*
 * Drives one red packet from start to close in the small class, using redEnvelope 2.0 messages
 * from the teacher and calls the page would make through its bridge. The start opens a tool window
 * whose page URL is checked. The page's init request is answered with one script carrying the
 * student's details and her score from the option list. The award updates her star count, stop
 * runs the page's stop script, and the page's CloseWindow hides the interaction view.
 */
package com.cytato.liveui.smallclass;

import com.cytato.liveui.R;
import com.cytato.liveui.Teacher;
import com.solsavio.paintboard.AppDriver;
import com.solsavio.paintboard.AppTest;
import com.solsavio.paintboard.ShadowPageWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import static com.cytato.liveui.smallclass.SmallClassQuizTest.toolPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The teacher's red packet (redEnvelope 2.0) in the small class: its page, the student's points, the stars, the end. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SmallClassRedPacketTest extends AppTest {

    private static String redEnvelope(String command) {
        return "{\"api\":\"redEnvelope\",\"version\":\"2.0\",\"command\":{" + command + "}}";
    }

    @Test
    public void theRedPacketPageGetsTheStudentsShareAndCloses() throws Exception {
        AppDriver app = SmallClassQuizTest.inSmallClass();
        Teacher teacher = Teacher.of(server, app.current());
        // The list holds two students, and the expected "point":8 is the score of 1001, the second
        // entry, so the score is matched by student id, not by position.
        teacher.send(redEnvelope("\"cmd\":\"start\",\"args\":{\"interactionId\":\"55\",\"type\":1,\"cover\":2,"
                + "\"option\":[{\"studentId\":\"1003\",\"score\":5},{\"studentId\":\"1001\",\"score\":8}]}"));
        app.runUntil(() -> toolPage(app, 0) != null && "红包".equals(toolPage(app, 0).getPageTitle()));
        ShadowPageWebView page = toolPage(app, 0);
        assertEquals(server.url + "/redpacket/v2/index.html", page.getLastLoadedUrl());

        // the page asks who opens it: lily, with her share of the packet
        app.callPage("WCRDocJSSDK", "GetInteractionInfo", "{\"interactionName\":\"redPacket\",\"commond\":\"getInitInfo\"}");
        app.runUntil(() -> !page.scripts().isEmpty());
        // The interactionId sent as the string "55" comes back as the number 55.
        assertEquals("webAdapter.SendInteractionInfo('{\"studentName\":\"莉莉\",\"avatar\":\"avatar/student-1001.png\",\"category\":0,\"cover\":2,"
                + "\"insId\":\"101\",\"interactionId\":55,\"lessonId\":\"632\",\"point\":8,\"teacherId\":2001,\"studentId\":1001,\"type\":1}');", page.scripts().get(0));

        // the teacher's award from it counts on her stars; the end shows the page's ranking
        teacher.send(redEnvelope("\"cmd\":\"award\",\"args\":{\"interactionId\":\"55\",\"score\":8,\"rcnt\":11,\"studentId\":1001}"));
        // The count goes from 3 to 11, which equals both rcnt and 3 plus the score 8, so this
        // check does not tell which of the two the app uses.
        app.runUntil(() -> "11".equals(app.text(R.id.student_dianzan_num_tv)));
        teacher.send(redEnvelope("\"cmd\":\"stop\""));
        app.runUntil(() -> page.scripts().contains("webAdapter.StopRedPacket();"));
        // The close comes from the page, not the teacher, and it alone hides the view here.
        app.callPage("WCRDocJSSDK", "CloseWindow", null);
        app.runUntil(() -> !app.shown(R.id.interactView));
        assertFalse(app.shown(R.id.interactView));
    }
}
