/*
 * Logs in, counts the server's login requests, restarts the app, and waits until Home is current
 * and the count has grown. Because the count is taken before the restart, the new request can only
 * come from the restart.
 */
package com.solsavio.paintboard.features.account;

import com.solsavio.paintboard.AppDriver;
import com.solsavio.paintboard.AppTest;
import com.solsavio.paintboard.features.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertTrue;

/** Auto-login: with saved credentials the next start goes straight to Home and logs in again in the background. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AutoLoginTest extends AppTest {

    /**
     * The method and the path as the server counts them; only the number of requests is compared,
     * not their content.
     */
    private static final String LOGIN = "POST /api/v2/action/user/login";
    @Test
    public void theNextStartGoesStraightToHome() throws Exception {
        AppDriver app = AppDriver.logIn("lily", "paint123");
        int logins = server.count(LOGIN);

        app.restart();
        app.runUntil(() -> app.current() instanceof HomeActivity && server.count(LOGIN) > logins);

        assertTrue(app.current() instanceof HomeActivity);
        assertTrue(server.count(LOGIN) > logins);
    }
}
