/*
 * Sets the school's allow_student_buy_course on the replacement server, logs mia in, opens the
 * fifth bottom tab and returns the visibility of the pick-course entry. The overridden forgetApp
 * turns the setting back on before the base cleanup runs, so a test that switched it off leaves it
 * on for the tests after it.
 */
package com.solsavio.paintboard.features.pickcourse;

import android.view.View;

import com.solsavio.paintboard.AppDriver;
import com.solsavio.paintboard.AppTest;
import com.solsavio.paintboard.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;

/** Me offers picking a course ("选课") only while the school's allow_student_buy_course is on. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PickCourseSettingTest extends AppTest {

    @After
    @Override
    public void forgetApp() {
        server.set("school_settings", "allow_student_buy_course", true);
        super.forgetApp();
    }

    private static int pickCourseEntry(boolean allowed) throws InterruptedException {
        server.set("school_settings", "allow_student_buy_course", allowed);
        // The count is taken before login, so the wait below requires a profile request made by
        // this login.
        int asked = server.count("GET /api/v1/login/profile");
        AppDriver app = AppDriver.logIn("mia", "color789");
        app.tab(R.id.bottom_bar, 4);
        app.runUntil(() -> app.shown(R.id.tv_public_class) && server.count("GET /api/v1/login/profile") > asked);
        // the school's settings come with the profile, after the login
        for (int i = 0; i < 20; i++) app.runUntil(() -> true);
        return app.view(R.id.tv_pick_course).getVisibility();
    }

    @Test
    public void onShowsTheEntry() throws Exception {
        assertEquals(View.VISIBLE, pickCourseEntry(true));
    }

    @Test
    public void offHidesTheEntry() throws Exception {
        assertEquals(View.GONE, pickCourseEntry(false));
    }
}
