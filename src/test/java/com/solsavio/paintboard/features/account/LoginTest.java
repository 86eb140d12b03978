/*
 * Launches the app, answers the first dialog, and tries the login form twice: a wrong password
 * shows the error and leaves LoginActivity current, then the right one opens HomeActivity. The
 * test then checks Home's toolbar title. title() reads that title only inside the toolbar.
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Logging in: the replacement server checks the password; the right one opens Home for that student. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoginTest extends AppTest {

    @Test
    public void aWrongPasswordIsRefusedAndTheRightOneOpensHome() throws Exception {
        AppDriver app = AppDriver.launch();
        app.dialogButton(AlertDialog.BUTTON_POSITIVE);
        app.runUntil(() -> app.shown(R.id.btn_login));

        app.type(R.id.et_account, "lily");
        app.type(R.id.et_pwd, "wrong");
        app.click(R.id.btn_login);
        // Waits for the error text itself, so the check does not pass while the login request is
        // still pending.
        app.runUntil(() -> "用户名或密码错误".equals(app.text(R.id.btn_error_msg)));
        assertEquals("用户名或密码错误", app.text(R.id.btn_error_msg));
        assertTrue(app.current() instanceof LoginActivity);

        app.type(R.id.et_pwd, "paint123");
        app.click(R.id.btn_login);
        // the title is read in Home's toolbar: Home's own permission dialog has a tv_title too
        app.runUntil(() -> app.current() instanceof HomeActivity && "莉莉".equals(title(app)));
        assertTrue(app.current() instanceof HomeActivity);
        assertEquals("莉莉", title(app));
    }

    private static String title(AppDriver app) {
        android.view.View toolbar = app.current().findViewById(R.id.toolbar);
        // Returns null while the current screen has no toolbar, so the condition can poll while
        // LoginActivity is still current.
        return toolbar == null ? null : ((android.widget.TextView) toolbar.findViewById(R.id.tv_title)).getText().toString();
    }
}
