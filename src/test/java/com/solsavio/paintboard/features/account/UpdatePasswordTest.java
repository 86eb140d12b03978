/*
 * Changes the password from the settings screen. A wrong current password must give the server's
 * error and leave the stored password as it was. The right one stores the new password and leads
 * to a success screen whose button returns to login.
 */
package com.solsavio.paintboard.features.account;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.solsavio.paintboard.AppDriver;
import com.solsavio.paintboard.AppTest;
import com.solsavio.paintboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import static com.solsavio.paintboard.AppDriver.closeMessage;
import static com.solsavio.paintboard.AppDriver.message;
import static com.solsavio.paintboard.features.account.SettingsTest.openSettings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Changing the password from the settings: the server checks the old one; the new one is stored and the app asks to log in again. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UpdatePasswordTest extends AppTest {



    @Test
    public void thePasswordChangesOnlyWithTheRightOldOne() throws Exception {
        AppDriver app = openSettings("mia", "color789");
        app.click(R.id.fl_update_pwd);
        app.runUntil(() -> app.shown(R.id.et_current_pwd));
        // New and confirmation match, so the refusal can only come from the server's check of the
        // current password (error 4009).
        app.type(R.id.et_current_pwd, "notmine1");
        app.type(R.id.et_new_pwd, "color999");
        app.type(R.id.et_confirm_new_pwd, "color999");
        app.click(R.id.btn_confirm);
        app.runUntil(() -> message().startsWith("修改密码失败"));
        assertEquals("修改密码失败((4009)密码错误)", message());
        closeMessage(app);
        assertEquals("color789", server.student("mia").get("password").getAsString());

        // Only the current password is retyped; the new and confirmation fields keep what was
        // typed before.
        app.type(R.id.et_current_pwd, "color789");
        app.click(R.id.btn_confirm);
        app.runUntil(() -> app.current() instanceof UpdatePwdSuccessActivity);
        assertEquals("color999", server.student("mia").get("password").getAsString());
        app.click(R.id.btn_relogin);
        app.runUntil(() -> app.current() instanceof LoginActivity);
        assertTrue(app.current() instanceof LoginActivity);
    }

}
