/*
 * Walks the forgotten-password flow from the login screen against the test server. It requests a
 * code for an account and checks the masked phone in the message. A wrong code is refused; the
 * real code leads to a new password. The old password then fails and the new one logs in. The code
 * is read from the server for that phone number, so the test never depends on a fixed code.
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
import org.robolectric.shadows.ShadowDialog;

import static com.solsavio.paintboard.AppDriver.closeMessage;
import static com.solsavio.paintboard.AppDriver.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Resetting a forgotten password from the login screen: the server sends a code to the account's
 * phone, a wrong code is refused, the right one lets the student set a new password, and from then
 * on only the new password logs in.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ResetPasswordTest extends AppTest {


    @Test
    public void aCodeSentToThePhoneSetsANewPasswordAndOnlyItLogsIn() throws Exception {
        AppDriver app = AppDriver.launch();
        // A fresh launch first shows the privacy consent dialog; its positive button agrees so the
        // login form can appear.
        app.dialogButton(AlertDialog.BUTTON_POSITIVE);
        app.runUntil(() -> app.shown(R.id.btn_login));
        app.click(R.id.tv_forget_pwd);
        app.runUntil(() -> app.current() instanceof ResetPwdActivity && app.shown(R.id.et_account));

        app.type(R.id.et_account, "mia");
        app.click(R.id.tv_request_auth_code);
        app.runUntil(() -> message().startsWith("验证码已发送"));
        // The account's phone 13800001003 is shown masked as 138****1003, which is why that number
        // is used to read the code.
        assertEquals("验证码已发送至 138****1003，请注意查收", message());
        closeMessage(app);
        String code = server.smsCode("13800001003");

        // no code typed: "下一步" stays off; a wrong code is refused by the server
        assertFalse(app.view(R.id.btn_next_step).isEnabled());
        // Picks a code that surely differs from the real one: if the server's code is 000000 it
        // types 111111, otherwise 000000.
        app.type(R.id.et_auth_code, code.equals("000000") ? "111111" : "000000");
        app.click(R.id.btn_next_step);
        app.runUntil(() -> message().startsWith("验证失败"));
        assertEquals("验证失败((4004)短信验证失败)", message());
        closeMessage(app);

        app.type(R.id.et_auth_code, code);
        app.click(R.id.btn_next_step);
        app.runUntil(() -> app.shown(R.id.et_new_pwd));
        assertFalse(app.view(R.id.btn_submit).isEnabled());
        app.type(R.id.et_new_pwd, "newcolor42");
        app.click(R.id.btn_submit);
        app.runUntil(() -> app.current() instanceof ResetPwdSuccessActivity);
        // The reset is checked on the server record, not only by reaching the success screen.
        assertEquals("newcolor42", server.student("mia").get("password").getAsString());

        app.click(R.id.btn_relogin);
        app.runUntil(() -> app.current() instanceof LoginActivity && app.shown(R.id.btn_login));
        app.type(R.id.et_account, "mia");
        // The password mia had before the reset must now give the login error and keep the login
        // screen.
        app.type(R.id.et_pwd, "color789");
        app.click(R.id.btn_login);
        app.runUntil(() -> "用户名或密码错误".equals(app.text(R.id.btn_error_msg)));
        assertTrue(app.current() instanceof LoginActivity);

        app.type(R.id.et_pwd, "newcolor42");
        app.click(R.id.btn_login);
        app.runUntil(() -> app.current() instanceof HomeActivity);
        assertTrue(app.current() instanceof HomeActivity);
    }
}
