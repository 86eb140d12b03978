package com.solsavio.paintboard.features.home;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;

import com.solsavio.paintboard.AppDriver;
import com.solsavio.paintboard.AppTest;
import com.solsavio.paintboard.R;
import com.zalnotra.ui.activity.LargeClassRoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home's class entry (RoomLauncher.enterClazz): vc2's provider names the class's room, the
 * classroom SDK checks it with the server and the room opens; the enterVc deep link enters the
 * same way.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ClassEntryTest extends AppTest {

    /**
     * Logs in as lily, who has allowed the app's permissions before (camera, microphone, storage,
     * phone state: Home then asks nothing), and puts off the evaluation Home offers.
     */
    public static AppDriver home() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        AppDriver app = AppDriver.logIn("lily", "paint123");
        app.runUntil(() -> app.shown(R.id.btn_cancel));
        app.click(R.id.btn_cancel);
        return app;
    }

    /** How many entries of lily's into the room of her next class (605) the server has checked. */
    private static int entries() {
        return server.records("room_entries").split("\"serial\":\"870616005\",\"nickname\":\"莉莉\",\"userid\":\"1001\"", -1).length - 1;
    }

    @Test
    public void enteringTheNextClassFromHomeJoinsItsRoom() throws Exception {
        AppDriver app = home();
        int before = entries();

        // the enter button of the next class's card (the class tabs have buttons of that id too)
        app.view(R.id.current_pending_class).findViewById(R.id.cl_enter_class_btn).performClick();
        app.runUntil(() -> app.current() instanceof LargeClassRoomActivity);

        assertTrue(app.current() instanceof LargeClassRoomActivity);
        assertTrue(app.viewWithText("少儿创意素描 第5课") != null);
        assertTrue(server.count("GET /api/v1/vc/provider") > 0);
        assertEquals(before + 1, entries());
    }

    @Test
    public void theEnterVcLinkEntersTheNextClass() throws Exception {
        AppDriver app = home();
        int before = entries();

        app.current().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("paintboard://app/main/home?action=enterVc")));
        app.runUntil(() -> app.current() instanceof LargeClassRoomActivity);

        assertTrue(app.current() instanceof LargeClassRoomActivity);
        assertEquals(before + 1, entries());
    }
}
