/*
 * Tests timed background work by installing RxClock, so that timers move only when the test calls
 * advance, then reading both the screen and the test server's request counts and stored records.
 * Tests that change server data (a new class, a password, a setting, the school id) undo it in
 * finally blocks, because the server is shared by the tests. forgetApp extends AppTest's teardown
 * to uninstall the clock after each test, so no later test inherits the controlled clock.
 */
package com.solsavio.paintboard.features.functional;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import com.solsavio.paintboard.AppDriver;
import com.solsavio.paintboard.AppTest;
import com.solsavio.paintboard.R;
import com.solsavio.paintboard.RxClock;
import com.solsavio.paintboard.features.hybird.HybridBrowserActivity;
import com.cytato.liveui.listener.GlobalNotifier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs the app runs in the background once started or logged in (App, AccountManager's login,
 * Home): the class reminder, the splash-ad download, the survey, the server-clock sync and the
 * room log.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BackgroundJobsTest extends AppTest {

    /**
     * Runs after each test: first the base cleanup, then RxClock is uninstalled, whether or not
     * the test installed it.
     */
    @After
    @Override
    public void forgetApp() {
        super.forgetApp();
        RxClock.uninstall();
    }

    private static String text(View root, int id) {
        // Reads the text of the TextView with that id below root; the cast fails if the id names
        // another kind of view.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The date and time that many minutes from now, as the server's data counts (GMT+8). */
    private static String inMinutes(int minutes) {
        // Uses the GMT+8 clock whatever the host's zone is, so the times written into server
        // records agree with the server. For example, inMinutes(60) gives the time one hour ahead
        // in that zone, formatted as yyyy-MM-dd HH:mm:ss.
        return LocalDateTime.now(ZoneId.of("GMT+08:00")).plusMinutes(minutes)
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    @Test
    public void theClassReminderLogsInAgainAndRefetchesTheNextClassEveryTwoMinutes() throws Exception {
        // Installed before login, so the reminder's timer is created on the controlled clock.
        RxClock.install();
        AppDriver app = AppDriver.logIn("lily", "paint123");
        app.runUntil(() -> app.shown(R.id.current_pending_class));
        assertEquals("少儿创意素描", text(app.view(R.id.current_pending_class), R.id.tv_course_name));
        int logins = server.count("POST /api/v2/action/user/login");
        // Baselines taken once Home shows the card; the assertions compare against these counts,
        // not against absolute values.
        int fetched = server.count("GET /api/v2/classes/remind");

        // the school books lily an earlier class meanwhile
        server.add("classes", "{\"id\": 690, \"student_id\": 1001, \"teacher_id\": 2003, \"course_id\": 302, \"order_id\": 504,"
                + " \"lesson_id\": 0, \"material_id\": 0, \"class_type\": 1, \"title\": \"水彩入门 加课\", \"tool\": \"velmeren\","
                + " \"attendance\": 1, \"create_time\": \"" + inMinutes(-60) + "\", \"start_time\": \"" + inMinutes(60)
                + "\", \"end_time\": \"" + inMinutes(110) + "\"}");

        // Advances two minutes of controlled time, one polling period.
        RxClock.advance(2 * 60 * 1000);
        app.runUntil(() -> server.count("GET /api/v2/classes/remind") > fetched);
        app.runUntil(() -> "水彩入门".equals(text(app.view(R.id.current_pending_class), R.id.tv_course_name)));

        assertEquals("水彩入门", text(app.view(R.id.current_pending_class), R.id.tv_course_name));
        // Exactly one more login and one more fetch show that a single poll ran in those two
        // minutes.
        assertEquals(logins + 1, server.count("POST /api/v2/action/user/login"));
        assertEquals(fetched + 1, server.count("GET /api/v2/classes/remind"));
    }

    @Test
    public void theClassReminderKeepsPollingAfterOneFailedFetch() throws Exception {
        RxClock.install();
        AppDriver app = AppDriver.logIn("lily", "paint123");
        app.runUntil(() -> app.shown(R.id.current_pending_class));
        int logins = server.count("POST /api/v2/action/user/login");
        int fetched = server.count("GET /api/v2/classes/remind");

        // lily's password is changed on the school's site for a while: the poll's login is refused once
        server.update("students", 1001, "password", "paint456");
        try {
            RxClock.advance(2 * 60 * 1000);
            // Waits only for the login attempt; the finally block restores the password at once so
            // that the next poll can succeed.
            app.runUntil(() -> server.count("POST /api/v2/action/user/login") > logins);
        } finally {
            server.update("students", 1001, "password", "paint123");
        }
        // The refused login ends that poll before its fetch, so the fetch count has not moved.
        assertEquals(fetched, server.count("GET /api/v2/classes/remind"));

        // the next poll logs in again and fetches the next class
        RxClock.advance(2 * 60 * 1000);
        // After the refused poll the timer still fires, and this time the fetch happens.
        app.runUntil(() -> server.count("GET /api/v2/classes/remind") > fetched);
        assertEquals(fetched + 1, server.count("GET /api/v2/classes/remind"));
        // Two logins since the baseline (one refused, one accepted) but only one fetch.
        assertEquals(logins + 2, server.count("POST /api/v2/action/user/login"));
    }

    @Test
    public void theSplashAdDownloadedAtLoginShowsOnTheNextStartAndItsTapOpensItsPage() throws Exception {
        // The ad is unblocked only inside the try block; the finally block sets the flag back to
        // true.
        server.set("school_settings", "block_splash_ad", false);
        try {
            AppDriver app = AppDriver.logIn("lily", "paint123");
            // Both the recommendation request and the image download must happen during login,
            // before the restart.
            app.runUntil(() -> server.count("GET /api/v2/school/recommend") > 0 && server.count("GET /media/ad-camp.png") > 0);

            // The relaunched app shows the image saved during the previous run on its splash
            // screen.
            app.restart();
            app.runUntil(() -> app.shown(R.id.iv_ad));
            assertTrue(app.shown(R.id.iv_ad));
            assertTrue(app.text(R.id.btn_skip).startsWith("跳过("));

            app.click(R.id.iv_ad);
            app.runUntil(() -> app.current() instanceof WebBrowserActivity);
            assertTrue(app.current() instanceof WebBrowserActivity);
            // The ad's page address reaches the browser in the arg_url extra.
            assertEquals("https://cms.school.example/x/summer-camp", app.current().getIntent().getStringExtra("arg_url"));
        } finally {
            server.set("school_settings", "block_splash_ad", true);
        }
    }

    @Test
    public void theSurveyOpensOnHomeForAStudentOfTheSurveyedSchoolWhoHasNotAnsweredIt() throws Exception {
        // VersionChecker asks only the students of school 6336
        server.set("school", "id", 6336);
        try {
            AppDriver app = AppDriver.logIn("leo", "easel321");
            app.runUntil(() -> app.current() instanceof HybridBrowserActivity);

            assertTrue(app.current() instanceof HybridBrowserActivity);
            // The survey address carries the id 1004 of the signed-in student.
            assertEquals("https://cms.sample.example/app/survey?user_id=1004", app.current().getIntent().getStringExtra("arg_url"));
            app.runUntil(() -> app.page() != null && app.page().getPageTitle() != null);
            assertEquals("学习问卷", app.page().getPageTitle());
            // The app asked whether this student has answered the survey before opening it.
            assertTrue(server.count("GET /api/v3/student/survey/answer") > 0);
        } finally {
            // Restores the school id 101 for the other tests.
            server.set("school", "id", 101);
        }
    }

    @Test
    public void homeLogsTheRoomsJoinAndExitOfTheClassEntered() throws Exception {
        // The permissions are granted on the Robolectric application before login.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        AppDriver app = AppDriver.logIn("lily", "paint123");
        app.runUntil(() -> app.shown(R.id.btn_cancel));
        // Dismisses the dialog Home shows after login so that the card can be used.
        app.click(R.id.btn_cancel);
        int asked = server.count("GET /api/v1/vc/provider");
        // findViewById on the card gets that card's own enter button; the rise in provider
        // requests shows that entering began.
        app.view(R.id.current_pending_class).findViewById(R.id.cl_enter_class_btn).performClick();
        app.runUntil(() -> server.count("GET /api/v1/vc/provider") > asked);
        // The card's course name decides which class id the room log must carry.
        String entered = text(app.view(R.id.current_pending_class), R.id.tv_course_name);

        // what a Cytato room tells the app when the user is in, and when he has left
        GlobalNotifier.getInstance().publish(GlobalNotifier.TNotifyType.JOIN_ROOM_SUCCESS);
        GlobalNotifier.getInstance().publish(GlobalNotifier.TNotifyType.EXIT_ROOM);
        // Publishing join and exit must lead to two posts to the action endpoint.
        app.runUntil(() -> server.count("POST /api/v2/cytato/action") == 2);

        // the class of Home's card (605, or 690 once the reminder's test has booked it)
        int clazzId = "少儿创意素描".equals(entered) ? 605 : 690;
        String actions = server.records("room_actions");
        // Action codes 3 and 4 must each appear with the entered class and user 1001.
        assertTrue(actions, actions.contains("{\"action\":3,\"clazz_id\":" + clazzId + ",\"user_id\":1001"));
        assertTrue(actions, actions.contains("{\"action\":4,\"clazz_id\":" + clazzId + ",\"user_id\":1001"));
    }
}
