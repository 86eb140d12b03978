/*
 * Logs in, opens the settings from the Me tab, confirms the logout, and checks that the login form
 * is back. It then restarts the app to check that no automatic login happens.
 */
package com.solsavio.paintboard.features.account;

import androidx.appcompat.app.AlertDialog;

import com.solsavio.paintboard.AppDriver;
import com.solsavio.paintboard.AppTest;
import com.solsavio.paintboard.R;
import com.solsavio.paintboard.features.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertTrue;

/** Logging out from the me tab's settings: back to the login form, and the next start no longer logs in by itself. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LogoutTest extends AppTest {

    @Test
    public void loggingOutReturnsToTheLoginForm() throws Exception {
        AppDriver app = AppDriver.logIn("lily", "paint123");
        app.tab(R.id.bottom_bar, 4);
        app.click(R.id.menu_setting);
        app.runUntil(() -> app.current() instanceof SettingActivity);

        app.click(R.id.tv_logout_btn);
        // In this dialog the negative button confirms the logout.
        app.dialogButton(AlertDialog.BUTTON_NEGATIVE);
        app.runUntil(() -> app.current() instanceof LoginActivity);
        assertTrue(app.current() instanceof LoginActivity);
        assertTrue(app.shown(R.id.btn_login));

        app.restart();
        // The wait also ends if Home appears, so an automatic login that should not happen fails
        // the assertion below instead of the wait.
        app.runUntil(() -> app.current() instanceof HomeActivity || !app.shown(R.id.ff_splash_container));
        assertTrue(app.current() instanceof LoginActivity);
    }
}
