/*
 * Drives a logged-in student through editing her profile from the Me tab: both names through an
 * edit screen, gender through a bottom sheet and birthday through a date picker. Each change is
 * checked on screen and in the test server's record, then again after a restart. `shownDialog`
 * finds the pickers, `openProfile` reaches the profile screen, and `rename` handles one name field
 * from tap to confirmation.
 */
package com.solsavio.paintboard.features.account;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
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
import static org.junit.Assert.assertTrue;

/** Editing the profile from Me: names, gender and birthday are stored by the server and shown again after a new start. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ProfileTest extends AppTest {

    /** The newest showing dialog of that class. */
    private static <T extends android.app.Dialog> T shownDialog(Class<T> type) {
        // Robolectric keeps shown dialogs in the order they appeared, so walking from the end
        // returns the newest match. The isShowing check skips dialogs already dismissed. A null
        // result lets the runUntil conditions below keep waiting.
        java.util.List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (type.isInstance(shown.get(i)) && shown.get(i).isShowing()) return type.cast(shown.get(i));
        }
        return null;
    }


    /**
     * Index 4 of the bottom bar is the Me tab. The wait needs both the profile activity and the
     * Chinese name row, so callers can read the fields straight away.
     */
    private static void openProfile(AppDriver app) throws InterruptedException {
        app.tab(R.id.bottom_bar, 4);
        app.click(R.id.tv_profile_btn);
        app.runUntil(() -> app.current() instanceof UserProfileActivity && app.shown(R.id.tv_chinese_name));
    }

    /**
     * Returns only once the profile screen is current again, so several renames can run back to
     * back.
     */
    private static void rename(AppDriver app, int row, String name) throws InterruptedException {
        app.click(row);
        app.runUntil(() -> app.shown(R.id.et_name));
        app.type(R.id.et_name, name);
        app.click(R.id.btn_submit);
        // Waits for the exact success text, so a refused edit leaves this loop waiting instead of
        // going on with a stale name.
        app.runUntil(() -> "修改资料成功".equals(message()));
        closeMessage(app);
        app.runUntil(() -> app.current() instanceof UserProfileActivity);
    }

    @Test
    public void changesAreStoredAndShownAfterANewStart() throws Exception {
        AppDriver app = AppDriver.logIn("lily", "paint123");
        openProfile(app);
        assertEquals("莉莉", app.text(R.id.tv_chinese_name));

        rename(app, R.id.fl_chinese_name, "小莉");
        rename(app, R.id.fl_english_name, "Lilian");
        app.click(R.id.fl_gender);
        // The gender choice opens in a bottom sheet, found by class because it has no id on the
        // activity.
        app.runUntil(() -> shownDialog(com.google.android.material.bottomsheet.BottomSheetDialog.class) != null);
        shownDialog(com.google.android.material.bottomsheet.BottomSheetDialog.class).findViewById(R.id.tv_set_gender_male).performClick();
        app.runUntil(() -> "男".equals(app.text(R.id.tv_gender)));
        app.click(R.id.fl_birthday);
        app.runUntil(() -> shownDialog(DatePickerDialog.class) != null);
        DatePickerDialog picker = shownDialog(DatePickerDialog.class);
        // DatePicker months count from zero, so 5 is June and the expected label is 2014-06-01.
        picker.getDatePicker().updateDate(2014, 5, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.runUntil(() -> "2014-06-01".equals(app.text(R.id.tv_birthday)));

        assertEquals("小莉", app.text(R.id.tv_chinese_name));
        assertEquals("Lilian", app.text(R.id.tv_english_name));
        assertEquals("男", app.text(R.id.tv_gender));
        assertEquals("2014-06-01", app.text(R.id.tv_birthday));
        JsonObject lily = server.student("lily");
        assertEquals("小莉", lily.get("nickname").getAsString());
        assertEquals("Lilian", lily.get("first_name").getAsString());
        // The male option is stored by the server as gender 1.
        assertEquals(1, lily.get("gender").getAsInt());
        assertEquals("2014-06-01", lily.get("birthday").getAsString());

        // a new start logs in again (saved credentials) and shows what the server holds
        app.restart();
        // The wait after the restart needs the home screen, with no login step typed, before the
        // profile is opened again.
        app.runUntil(() -> app.current() instanceof HomeActivity);
        openProfile(app);
        assertTrue(app.current() instanceof UserProfileActivity);
        assertEquals("小莉", app.text(R.id.tv_chinese_name));
        assertEquals("Lilian", app.text(R.id.tv_english_name));
        assertEquals("男", app.text(R.id.tv_gender));
        assertEquals("2014-06-01", app.text(R.id.tv_birthday));
    }
}
