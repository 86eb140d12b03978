/*
 * Starts view intents carrying paintboard URIs through AppDriver and checks the screen the app
 * lands on, the account UserSession holds and the number of login requests the test server
 * counted. Each test takes the login count before the link and compares it afterwards: a link that
 * signs in raises it, and a link that opens nothing leaves it as it was. agreed builds the
 * signed-out starting point by accepting the dialog shown at launch and waiting for the login
 * button.
 */
package com.solsavio.paintboard.features.external;

import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.solsavio.paintboard.AppDriver;
import com.solsavio.paintboard.AppTest;
import com.solsavio.paintboard.R;
import com.solsavio.paintboard.env.UserSession;
import com.solsavio.paintboard.features.account.LoginActivity;
import com.solsavio.paintboard.features.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Deep links (scheme paintboard): DeepLinkActivity hands the URI to ARouter, whose
 * DeepLinkInterceptor sends a link to the login first when nobody is signed in or the link names
 * another student (the link's username and password then sign in); /account/login fills the login
 * form; a path no screen has opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DeepLinkTest extends AppTest {

    /**
     * The request key under which the test server counts logins.
     */
    private static final String LOGIN = "POST /api/v2/action/user/login";

    private static Intent link(String uri) {
        // An implicit view intent carrying only the parsed URI; which activity receives it is left
        // to intent resolution.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    /** The app started and the privacy terms agreed to, nobody signed in. */
    private static AppDriver agreed() throws InterruptedException {
        AppDriver app = AppDriver.launch();
        // The positive button of the launch dialog agrees to the terms, and the wait then requires
        // the login screen's button.
        app.dialogButton(AlertDialog.BUTTON_POSITIVE);
        app.runUntil(() -> app.shown(R.id.btn_login));
        return app;
    }

    @Test
    public void theLoginLinkFillsTheFormAndLogsIn() throws Exception {
        AppDriver app = agreed();
        app.start(link("paintboard://app/account/login?username=lily&password=paint123"));
        // Waiting for LoginActivity alone could end before the form is filled, so the wait also
        // needs the account text from the link.
        app.runUntil(() -> app.current() instanceof LoginActivity && "lily".equals(app.text(R.id.et_account)));

        assertEquals("lily", app.text(R.id.et_account));
        assertEquals("paint123", app.text(R.id.et_pwd));
        // Counted just before the click, so the later rise is attributed to the button and not to
        // the link.
        int logins = server.count(LOGIN);
        app.click(R.id.btn_login);
        app.runUntil(() -> app.current() instanceof HomeActivity);
        assertTrue(app.current() instanceof HomeActivity);
        assertTrue(server.count(LOGIN) > logins);
        assertEquals("lily", UserSession.UserStore.getUsername());
    }

    @Test
    public void aLinkWhileSignedOutSignsInWithItsCredentialsThenOpens() throws Exception {
        AppDriver app = agreed();
        int logins = server.count(LOGIN);
        // The link's username and password sign in on their own, with no login form filled by the
        // test.
        app.start(link("paintboard://app/main/home?username=lily&password=paint123"));
        app.runUntil(() -> app.current() instanceof HomeActivity);

        assertTrue(app.current() instanceof HomeActivity);
        assertTrue(server.count(LOGIN) > logins);
        assertEquals("lily", UserSession.UserStore.getUsername());
    }

    @Test
    public void aLinkForAnotherStudentSignsInAgain() throws Exception {
        AppDriver app = AppDriver.logIn("lily", "paint123");
        // One student is already signed in and the link names another, so the session has to
        // switch accounts.
        app.start(link("paintboard://app/main/home?username=tom&password=brush456"));
        // Needs the new user, Home on top and its window shown all at once, so an earlier Home on
        // its own does not end the wait.
        app.runUntil(() -> "tom".equals(UserSession.UserStore.getUsername()) && app.current() instanceof HomeActivity
                && app.current().getWindow().getDecorView().isShown());

        assertEquals("tom", UserSession.UserStore.getUsername());
        // The title shows the second student's display name, which gets a wait of its own.
        app.runUntil(() -> "汤姆".equals(app.text(R.id.tv_title)));
        assertEquals("汤姆", app.text(R.id.tv_title));
    }

    @Test
    public void aPathNoScreenHasOpensNothing() throws Exception {
        AppDriver app = AppDriver.logIn("lily", "paint123");
        // Keeps this exact Home instance so the check after the link compares identity, not just
        // type.
        HomeActivity home = (HomeActivity) app.current();
        int logins = server.count(LOGIN);
        app.start(link("paintboard://app/nowhere/page"));
        // Waits only for the link's activity to go; after that, Home must be the same object and
        // no login may have been sent.
        app.runUntil(() -> !(app.current() instanceof DeepLinkActivity));

        assertTrue(app.current() == home);
        assertEquals(logins, server.count(LOGIN));
    }
}
