package com.cytato.liveui.one2one;

import com.cytato.liveui.Teacher;
import com.solsavio.paintboard.AppDriver;
import com.solsavio.paintboard.AppTest;
import com.solsavio.paintboard.R;
import com.solsavio.paintboard.ShadowPageWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadow.api.Shadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The teacher's dice in the one-to-one class (DiceView and the app's dice page). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class One2OneDiceTest extends AppTest {

    @Test
    public void theDicePageShowsTheTeachersNumber() throws Exception {
        AppDriver app = One2OneClassTest.inRoom();
        Teacher teacher = Teacher.of(server, app.current());
        ShadowPageWebView page = Shadow.extract(app.view(R.id.dice_webview));
        // a roll before the dice is open opens it; the number goes to the page once it has loaded
        // and named its roll function
        teacher.send("{\"api\":\"dice\",\"version\":\"1.0\",\"command\":{\"cmd\":\"start\",\"number\":4}}");
        app.runUntil(() -> "骰子".equals(page.getPageTitle()));
        assertTrue(app.shown(R.id.dice_view));
        assertEquals("file:///android_asset/dice.html", page.getLastLoadedUrl());
        assertTrue(page.scripts().isEmpty());
        app.callPage("webAdapter", "setCallback", "roll");
        app.runUntil(() -> page.scripts().contains("roll(4)"));
        assertTrue(page.scripts().contains("roll(4)"));

        teacher.send("{\"api\":\"dice\",\"version\":\"1.0\",\"command\":{\"cmd\":\"close\"}}");
        app.runUntil(() -> !app.shown(R.id.dice_view));
        assertFalse(app.shown(R.id.dice_view));
        // opened again: the page loads anew and the next number rolls on it
        teacher.send("{\"api\":\"dice\",\"version\":\"1.0\",\"command\":{\"cmd\":\"open\"}}");
        app.runUntil(() -> app.shown(R.id.dice_view));
        teacher.send("{\"api\":\"dice\",\"version\":\"1.0\",\"command\":{\"cmd\":\"start\",\"number\":6}}");
        app.callPage("webAdapter", "setCallback", "roll");
        app.runUntil(() -> page.scripts().contains("roll(6)"));
        assertTrue(page.scripts().contains("roll(6)"));
    }
}
