/*
 * Builds the login activity directly, without the shared app harness, and checks the first start.
 * Agreeing to the privacy consent dismisses the dialog, fades the splash out and shows every
 * control of the login form. Declining finishes the activity. `runUntil` is a local polling
 * helper, because this class does not extend the shared test base.
 */
package com.solsavio.paintboard.features.account;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.solsavio.paintboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The app's start: privacy consent, then the splash, then the login form. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartTest {

    /** Runs the main looper until the condition holds, letting the app's timers and threads answer. */
    static void runUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 400 rounds, each advancing the paused main looper by 50 ms and sleeping 10 ms so
        // background threads can post. That is up to 20 s of looper time. On timeout it returns
        // quietly and the assertions after it report the failure.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    @Test
    public void agreeingShowsTheLoginForm() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // After setup the consent dialog is the newest dialog.
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());

        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        View splash = activity.findViewById(R.id.ff_splash_container);
        // The splash counts as finished when it is either gone or fully faded; the assertion below
        // then requires alpha 0.
        runUntil(() -> splash.getVisibility() == View.GONE || splash.getAlpha() == 0f);

        assertFalse(consent.isShowing());
        assertEquals(0f, splash.getAlpha(), 0f);
        for (int id : new int[]{R.id.et_account, R.id.et_pwd, R.id.btn_login, R.id.tv_forget_pwd, R.id.btn_live_entrance}) {
            // The view's resource name is the failure message, so a failing run names the control
            // that is not shown.
            assertTrue(activity.getResources().getResourceEntryName(id), activity.findViewById(id).isShown());
        }
    }

    @Test
    public void decliningClosesTheApp() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();

        consent.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // One idle lets the click's finish call run before isFinishing is checked.
        ShadowLooper.idleMainLooper();

        assertTrue(activity.isFinishing());
    }
}
