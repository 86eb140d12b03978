/*
 * Covers two settings reached from the Me tab. Changing the bound phone needs the code sent to the
 * new number, and the server keeps the old number until that code is given. Turning on eye
 * protection tints the current activity and any activity opened later. `openSettings` is shared
 * with other account tests, and `overlayColor` reads the tint layer's color.
 */
package com.solsavio.paintboard.features.account;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.solsavio.paintboard.AppDriver;
import com.solsavio.paintboard.AppTest;
import com.solsavio.paintboard.R;
import com.solsavio.paintboard.env.AppSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import static com.solsavio.paintboard.AppDriver.closeMessage;
import static com.solsavio.paintboard.AppDriver.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Settings from Me: the bound phone (with an SMS code) and eye protection. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SettingsTest extends AppTest {

    /**
     * AppSettings.INSTANCE is one shared object, so eye protection is switched off before the
     * parent cleanup, or later tests could start tinted.
     */
    @After
    @Override
    public void forgetApp() {
        AppSettings.INSTANCE.setEyeProtectionMode(false);
        super.forgetApp();
    }


    /**
     * Logs in first, then opens the settings; the other overload serves a driver that is already
     * logged in.
     */
    static AppDriver openSettings(String user, String password) throws InterruptedException {
        return openSettings(AppDriver.logIn(user, password));
    }

    static AppDriver openSettings(AppDriver app) throws InterruptedException {
        app.tab(R.id.bottom_bar, 4);
        app.click(R.id.menu_setting);
        // tv_update_phone is waited for as the sign that the settings screen has bound its rows.
        app.runUntil(() -> app.current() instanceof SettingActivity && app.shown(R.id.tv_update_phone));
        return app;
    }

    private static int overlayColor(AppDriver app) {
        // Expects the tint layer's background to be a ColorDrawable; a color of 0 is what the test
        // reads as no tint.
        return ((ColorDrawable) app.current().getWindow().getDecorView().findViewById(R.id.fl_eye_protection).getBackground()).getColor();
    }

    @Test
    public void thePhoneChangesWithTheCodeSentToTheNewNumber() throws Exception {
        AppDriver app = openSettings("mia", "color789");
        app.click(R.id.fl_update_phone);
        app.runUntil(() -> app.shown(R.id.et_new_phone));
        app.type(R.id.et_new_phone, "13900003003");
        app.click(R.id.tv_request_auth_code);
        app.runUntil(() -> message().startsWith("验证码已发送"));
        closeMessage(app);
        String code = server.smsCode("13900003003");

        // The codes here have four digits: if the real code is 0000 it types 1111, otherwise 0000,
        // so the first try is always wrong.
        app.type(R.id.et_auth_code, code.equals("0000") ? "1111" : "0000");
        app.click(R.id.btn_confirm);
        app.runUntil(() -> message().startsWith("请求失败"));
        assertEquals("请求失败((4004)短信验证失败)", message());
        closeMessage(app);
        // A refused code must leave the server's phone at the old number.
        assertEquals("13800001003", server.student("mia").get("cellphone").getAsString());

        app.type(R.id.et_auth_code, code);
        app.click(R.id.btn_confirm);
        app.runUntil(() -> "修改手机号成功".equals(message()));
        closeMessage(app);
        app.runUntil(() -> app.current() instanceof SettingActivity);
        assertEquals("13900003003", app.text(R.id.tv_update_phone));
        assertEquals("13900003003", server.student("mia").get("cellphone").getAsString());
    }

    @Test
    public void eyeProtectionTintsEveryActivity() throws Exception {
        AppDriver app = openSettings("mia", "color789");
        // The expected tint comes from the app's own color resource, so the test follows any
        // change to that color.
        int eye = RuntimeEnvironment.getApplication().getColor(R.color.eye_protection);
        assertEquals(0, overlayColor(app));

        app.click(R.id.switch_eye_protection);
        // The switch works asynchronously, so the loop waits until the overlay takes the tint
        // color.
        app.runUntil(() -> overlayColor(app) == eye);
        assertEquals(eye, overlayColor(app));
        // an activity opened afterwards (about us) is tinted too
        app.click(R.id.fl_about_us);
        app.runUntil(() -> app.current() instanceof AboutUsActivity);
        // A newly opened activity must carry the same tint without the switch being touched again.
        assertEquals(eye, overlayColor(app));
    }
}
