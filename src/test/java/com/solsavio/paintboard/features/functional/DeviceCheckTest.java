package com.solsavio.paintboard.features.functional;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.solsavio.paintboard.AppDriver;
import com.solsavio.paintboard.AppTest;
import com.solsavio.paintboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The device check from Me (EnvironmentalCheckDialog) on the host: Robolectric's device has no
 * camera, its microphone records (ShadowMicrophone) and its network is connected.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DeviceCheckTest extends AppTest {

    private static EnvironmentalCheckDialog checkDialog(AppDriver app) {
        return (EnvironmentalCheckDialog) ((FragmentActivity) app.current()).getSupportFragmentManager()
                .findFragmentByTag("EnvironmentalCheckDialog");
    }

    @Test
    public void theCheckShowsEachDevicesResult() throws Exception {
        AppDriver app = AppDriver.logIn("tom", "brush456");
        app.tab(R.id.bottom_bar, 4);
        app.click(R.id.tv_check_device_btn);
        // the dialog of the check (Home's permission dialog may open over it meanwhile)
        app.runUntil(() -> checkDialog(app) != null && checkDialog(app).getView() != null);
        EnvironmentalCheckDialog check = checkDialog(app);
        assertTrue(check.getDialog().isShowing());
        View shown = check.requireView();
        TextView button = shown.findViewById(R.id.tv_btn);
        // three checks, each 1.5 s apart (on RxJava's clock, the wall clock)
        for (int i = 0; i < 5 && button.getText().toString().equals("取消"); i++) {
            app.runUntil(() -> !button.getText().toString().equals("取消"));
        }

        assertFalse(shown.findViewById(R.id.iv_check_video).isEnabled());
        assertTrue(shown.findViewById(R.id.iv_check_voice).isSelected());
        assertTrue(shown.findViewById(R.id.iv_check_network).isSelected());
        assertEquals("请确保视频功能开启后进入教室,拥有更好的学习体验",
                ((TextView) shown.findViewById(R.id.tv_check_state_msg)).getText().toString());
        assertEquals("去设置", button.getText().toString());
        assertEquals("无法正常使用摄像头", ShadowToast.getTextOfLatestToast());
    }
}
