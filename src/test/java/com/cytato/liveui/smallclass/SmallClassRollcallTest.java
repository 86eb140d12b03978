/*
 * Drives the random roll-call page through randomrollcall messages and the page's bridge calls,
 * and counts highlighted seats with lit(). show opens the page; start is held until the page
 * reports PageLoaded, then a single script runs with the picked id and the student list. The
 * highlight appears only after the page's RandomRollCallEnd and goes again on CloseWindow.
 */
package com.cytato.liveui.smallclass;

import android.view.View;
import android.view.ViewGroup;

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
import static org.junit.Assert.assertTrue;

/** The teacher's random roll-call in the small class: the room config's page, the student picked lit, closing. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SmallClassRollcallTest extends AppTest {

    private static String rollcall(String command) {
        return "{\"api\":\"randomrollcall\",\"version\":\"1.0\",\"command\":{" + command + "}}";
    }

    /** How many seats of the room show their highlight. */
    private static int lit(View v) {
        // Counts, recursively, views with the frontView id whose isShown is true, which requires
        // every ancestor to be visible as well.
        int n = v.getId() == R.id.frontView && v.isShown() ? 1 : 0;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) n += lit(((ViewGroup) v).getChildAt(i));
        return n;
    }

    @Test
    public void theRollcallPagePicksAStudentAndCloses() throws Exception {
        AppDriver app = SmallClassQuizTest.inSmallClass();
        Teacher teacher = Teacher.of(server, app.current());
        teacher.send(rollcall("\"cmd\":\"show\""));
        app.runUntil(() -> toolPage(app, 0) != null && "随机点名".equals(toolPage(app, 0).getPageTitle()));
        ShadowPageWebView page = toolPage(app, 0);
        assertEquals(server.url + "/cytato/rollcall/index.html", page.getLastLoadedUrl());

        // the pick waits for the page; lily is picked, and lit once the page's roll has ended
        teacher.send(rollcall("\"cmd\":\"start\",\"rollcallid\":\"1001\",\"studentlist\":[{\"studentId\":\"1001\",\"name\":\"莉莉\",\"supportRollCall\":true},"
                + "{\"studentId\":\"1003\",\"name\":\"米娅\",\"supportRollCall\":true}]"));
        int[] steps = {0};
        // Runs 20 loop steps with no PageLoaded; the empty script list then shows that the pick is
        // held back.
        app.runUntil(() -> ++steps[0] > 20);
        assertTrue(page.scripts().isEmpty());
        app.callPage("WCRDocJSSDK", "PageLoaded", null);
        app.runUntil(() -> !page.scripts().isEmpty());
        // The list is re-serialised with keys in the order name, studentId, supportRollCall and
        // embedded as an escaped string, with the picked id given before and after it.
        assertEquals("webAdapter.RandomRollCallStudent(\"1001\",\"[{\\\"name\\\":\\\"莉莉\\\",\\\"studentId\\\":\\\"1001\\\",\\\"supportRollCall\\\":true},"
                + "{\\\"name\\\":\\\"米娅\\\",\\\"studentId\\\":\\\"1003\\\",\\\"supportRollCall\\\":true}]\",\"1001\");", page.scripts().get(0));
        // No seat is lit while the page's roll is still running.
        assertEquals(0, lit(app.current().getWindow().getDecorView()));
        app.callPage("WCRDocJSSDK", "RandomRollCallEnd", null);
        app.runUntil(() -> lit(app.current().getWindow().getDecorView()) == 1);

        // the page's close: the page goes, and the light
        app.callPage("WCRDocJSSDK", "CloseWindow", null);
        app.runUntil(() -> !app.shown(R.id.interactView));
        assertFalse(app.shown(R.id.interactView));
        // Closing the page also clears the seat's highlight.
        assertEquals(0, lit(app.current().getWindow().getDecorView()));
    }
}
