package com.cytato.liveui.groupclass;

import com.cytato.liveui.R;
import com.cytato.liveui.Teacher;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import static org.junit.Assert.fail;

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

        // a later packet with no share for her: her grab reports no score, not the last packet's
        long starts = page.scripts().stream().filter(s -> s.contains("startInteraction")).count();
        teacher.send(redPacket("startRP", "{\"interactionId\":79,\"type\":\"random\",\"toast\":\"抢红包啦\","
                + "\"studentDiamondList\":[{\"studentId\":\"1003\",\"diamond\":4}]}"));
        app.runUntil(() -> app.shown(R.id.web_view_interaction) && page.scripts().stream().filter(s -> s.contains("startInteraction")).count() > starts);
        app.callPage("Hybird2", "startClick", "grab");
        app.runUntil(() -> sent("stream", "\\\"cmd\\\":\\\"reportRP\\\",\\\"args\\\":{\\\"interactionId\\\":79,"));
        assertTrue(sent("stream", "\\\"cmd\\\":\\\"reportRP\\\",\\\"args\\\":{\\\"interactionId\\\":79,\\\"score\\\":0,"));
        teacher.send(redPacket("closeRP", "{\"interactionId\":79}"));
        app.runUntil(() -> !app.shown(R.id.web_view_interaction));
    }

    /**
     * A packet whose title holds quotes: the page gets valid JSON with that title (its single-quoted
     * JS literal keeps Gson's escapes), and the packet's receipt is reported under its own id.
     */
    @Test
    public void aTitleWithQuotesReachesThePage() throws Exception {
        // the room's earlier packets: her client replays the room's history as she enters
        int earlier = reported("recv_close").size();
        AppDriver app = enter(633);
        app.runUntil(() -> sent("stream", "\\\"api\\\":\\\"join\\\""));
        Teacher teacher = Teacher.of(server, app.current());
        ShadowPageWebView page = Shadow.extract(app.view(R.id.web_view_interaction));
        // the page is loaded, and the earlier packets have come and gone again
        app.runUntil(() -> "红包".equals(page.getPageTitle()) && (earlier == 0 || reported("recv_close").size() > earlier)
                && !app.shown(R.id.web_view_interaction));

        teacher.send(redPacket("startRP", "{\"interactionId\":78,\"type\":\"random\",\"toast\":\"抢\\\"幸运\\\"红包\","
                + "\"studentDiamondList\":[{\"studentId\":\"1001\",\"diamond\":5}]}"));
        app.runUntil(() -> page.scripts().stream().anyMatch(s -> s.contains("startInteraction") && s.contains("幸运")));
        String script = page.scripts().stream().filter(s -> s.contains("startInteraction") && s.contains("幸运")).findFirst().get();
        assertTrue(script, script.startsWith("Hybird.JSBridge('") && script.endsWith("');"));
        // what the page's script gets: the JS string literal's value, parsed as JSON
        JsonObject start = JsonParser.parseString(jsString(script.substring("Hybird.JSBridge('".length(), script.length() - "');".length())))
                .getAsJsonObject();
        assertEquals("startInteraction", start.get("cmd").getAsString());
        assertEquals("抢\"幸运\"红包", start.getAsJsonObject("data").get("specialTitle").getAsString());
        assertEquals(5, start.getAsJsonObject("data").get("diamondNum").getAsInt());

        // the receipt of this packet, reported with its interaction id
        app.runUntil(() -> reported("recv_start").contains("78"));
        assertTrue(reported("recv_start").toString(), reported("recv_start").contains("78"));

        teacher.send(redPacket("closeRP", "{\"interactionId\":78}"));
        app.runUntil(() -> reported("recv_close").contains("78") && !app.shown(R.id.web_view_interaction));
    }

    /** The ids of the red packet reports with that step (subopt) that the SDK sent. */
    private static java.util.List<String> reported(String step) {
        java.util.List<String> ids = new java.util.ArrayList<>();
        for (JsonElement r : JsonParser.parseString(server.records("cytato_reports")).getAsJsonArray()) {
            JsonObject query = r.getAsJsonObject().getAsJsonObject("query");
            if (query.has("opt") && "redpk_interaction".equals(query.get("opt").getAsString())
                    && step.equals(query.get("subopt").getAsString())) ids.add(query.get("subopt_id").getAsString());
        }
        return ids;
    }

    /** The value of a single-quoted JS string literal's text, as the page's script engine reads it. */
    private static String jsString(String literal) {
        StringBuilder value = new StringBuilder();
        for (int i = 0; i < literal.length(); i++) {
            char c = literal.charAt(i);
            if (c == '\'') fail("an unescaped quote ends the literal early: " + literal);
            if (c != '\\') {
                value.append(c);
                continue;
            }
            char e = literal.charAt(++i);
            switch (e) {
                case 'n': value.append('\n'); break;
                case 't': value.append('\t'); break;
                case 'r': value.append('\r'); break;
                case 'u': value.append((char) Integer.parseInt(literal.substring(i + 1, i + 5), 16)); i += 4; break;
                default: value.append(e); // \\, \', \" and the like stand for the character itself
            }
        }
        return value.toString();
    }
}
