/*
 * Drives the app through AppDriver to a permission request, refuses it, and checks where the
 * refusal leads. Before a live class (no login) and before entering a class (after login) it leads
 * to PermissionActivity; before picking a feedback picture it leads to a message dialog with a
 * "去设置" button. The static helpers find shown dialogs and views by their exact text, answer Home's
 * two dialogs after the login, and read the next started activity to tell whether the app's
 * settings page was asked for. Both tests that log in call laterOnHomesDialogs right after logIn,
 * before any click on Home.
 */
package com.solsavio.paintboard.features;

import android.content.Intent;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.solsavio.paintboard.AppDriver;
import com.solsavio.paintboard.AppTest;
import com.solsavio.paintboard.R;
import com.solsavio.paintboard.features.account.FeedbackActivity;
import com.solsavio.paintboard.omo.LiveEntranceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * PermissionHelper before a live class, a class and picking pictures: a permission the student
 * refuses for good ("don't ask again") leads to the permission guide (PermissionActivity), whose
 * "去设置" opens the app's page of the system settings; for pictures, to the settings dialog.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PermissionGuideTest extends AppTest {

    /** The next activity the app asked for, if it is the app's page of the system settings. */
    private static boolean settingsOpened() {
        // getNextStartedActivity takes the intent off Robolectric's queue of started activities,
        // so each test reads it once, right after the click that should start the settings page.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Both the action and the data must match: the data string has to be "package:" followed
        // by this app's own package name, so a settings page for another package fails the check.
        return next != null && Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(next.getAction())
                && ("package:" + RuntimeEnvironment.getApplication().getPackageName()).equals(next.getDataString());
    }

    /**
     * Home opens two dialogs of its own after the login: its silent permission request and the
     * reminder of unevaluated classes; both are answered "稍后再说".
     */
    private static void laterOnHomesDialogs(AppDriver app) throws InterruptedException {
        // Waits for both dialogs to show at the same time, so the two clicks below find their
        // targets; answering one before the other appeared would leave the second one open.
        app.runUntil(() -> showing("权限申请") != null && showing("课程评价") != null);
        ((AlertDialog) showing("权限申请")).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The reminder is not cast to AlertDialog; its "稍后再说" button is found by its text in the
        // dialog's decor view rather than by a button id.
        android.app.Dialog reminder = showing("课程评价");
        withText(reminder.getWindow().getDecorView(), "稍后再说").performClick();
        // Waits until both are dismissed, so that later clicks and view lookups reach Home instead
        // of a dialog.
        app.runUntil(() -> showing("权限申请") == null && showing("课程评价") == null);
    }

    /**
     * Returns the first dialog in Robolectric's list of shown dialogs that is still showing and
     * contains that exact text, or null. The isShowing check is what lets a dismissed dialog count
     * as gone, which laterOnHomesDialogs relies on.
     */
    private static android.app.Dialog showing(String text) {
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && withText(d.getWindow().getDecorView(), text) != null) return d;
        }
        return null;
    }

    /**
     * Depth-first search: the view itself, then each child in index order. It returns the first
     * TextView whose whole text equals text, so a longer label that merely contains it does not
     * match.
     */
    private static android.view.View withText(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View found = withText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aRefusedPermissionBeforeALiveClassLeadsToTheGuide() throws Exception {
        AppDriver app = AppDriver.launch();
        // The first positive button answers the app's dialog shown at launch, before the live
        // entrance appears.
        app.dialogButton(AlertDialog.BUTTON_POSITIVE);
        app.runUntil(() -> app.shown(R.id.btn_live_entrance));
        app.click(R.id.btn_live_entrance);
        app.runUntil(() -> app.current() instanceof LiveEntranceActivity);
        app.type(R.id.et_live_token, "WATER88");
        app.type(R.id.et_nickname, "小画家");
        app.click(R.id.btn_enter);
        app.runUntil(() -> app.shown(R.id.customPanel));
        // This positive button answers the app's own dialog that comes before the permission
        // request; denyPermissions(true) then refuses the request.
        app.dialogButton(AlertDialog.BUTTON_POSITIVE);
        app.denyPermissions(true);
        app.runUntil(() -> app.current() instanceof PermissionActivity);

        assertTrue(app.current() instanceof PermissionActivity);
        // The nickname is missing from the server's room entries, which shows the refusal stopped
        // the flow before the room was entered.
        assertFalse(server.records("room_entries").contains("小画家"));
        // "去设置": the app's page of the system settings, and the guide closes
        PermissionActivity guide = (PermissionActivity) app.current();
        app.view(R.id.tv_activity_permission_goto_setting).performClick();
        assertTrue(settingsOpened());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void aRefusedPermissionBeforeAClassLeadsToTheGuide() throws Exception {
        AppDriver app = AppDriver.logIn("lily", "paint123");
        laterOnHomesDialogs(app);
        app.runUntil(() -> app.shown(R.id.cl_enter_class_btn));
        app.click(R.id.cl_enter_class_btn);
        app.runUntil(() -> app.shown(R.id.customPanel));
        app.dialogButton(AlertDialog.BUTTON_POSITIVE);
        app.denyPermissions(true);
        app.runUntil(() -> app.current() instanceof PermissionActivity);

        assertTrue(app.current() instanceof PermissionActivity);
        // "暂不开启" closes the guide
        PermissionActivity guide = (PermissionActivity) app.current();
        app.view(R.id.tv_activity_permission_ignore).performClick();
        assertTrue(guide.isFinishing());
    }

    @Test
    public void aRefusedPermissionBeforePickingPicturesOffersTheSettings() throws Exception {
        AppDriver app = AppDriver.logIn("lily", "paint123");
        laterOnHomesDialogs(app);
        app.tab(R.id.bottom_bar, 4);
        app.click(R.id.tv_feedback_btn);
        app.runUntil(() -> app.current() instanceof FeedbackActivity && app.view(R.id.rv_pics) != null);
        app.clickItem(R.id.rv_pics, 0);
        app.runUntil(() -> app.shown(R.id.tv_pick_pic_from_gallery_btn));
        app.click(R.id.tv_pick_pic_from_gallery_btn);
        // Here denyPermissions gets false, unlike the two guide tests, and the result is a message
        // dialog rather than PermissionActivity.
        app.denyPermissions(false);
        app.runUntil(() -> AppDriver.message().contains("存储权限"));

        // Only the start and the end of the message are pinned, so the text between them is not
        // checked.
        assertTrue(AppDriver.message(), AppDriver.message().startsWith("为了保证您正常地使用此功能, 请在设置中开启"));
        assertTrue(AppDriver.message(), AppDriver.message().endsWith("的存储权限"));
        // "去设置"
        ((AlertDialog) showing("去设置")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog delivers its button click through the main looper's handler, so in PAUSED
        // mode the listener runs only once the looper is idled.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(settingsOpened());
    }
}
