/*
 * Watches screen-on, screen-off and unlock broadcasts. The constructor keeps the context and
 * builds one inner receiver. startListen registers that receiver for the three actions and
 * stopListen unregisters the same object, so stop must follow start: Context.unregisterReceiver
 * throws for a receiver that is not registered. Each broadcast records a state code and calls the
 * matching callback method, if a callback is set.
 */
package com.garrora.mediasdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 锁屏监听类
 *
 */
public class ScreenStateListener {

    private Context context = null; //上下文
    private ScreenReceiver receiver = null;
    private ScreenStateCallback callback = null;

    /**
     * 0 screen on, 1 screen off, 2 unlocked; written only by the receiver.
     */
    private int screenState;//当前的状态

    public interface ScreenStateCallback {
        void onScreenOn();

        void onUserPresent();

        void onScreenOff();
    }

    public void setCallback(ScreenStateCallback callback) {
        this.callback = callback;
    }

    public ScreenStateListener(Context context) {
        this.context = context;

        receiver = new ScreenReceiver();
    }


    /**
     * 开启监听
     */
    public void startListen() {

        // With a null context, both start and stop only log and return.
        if (context == null) {
            TALLog.debug("ScreenStateListener:startListen context is null");
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(receiver, filter);
    }


    /**
     * 停止监听
     */
    public void stopListen() {
        if (context == null) {
            TALLog.debug("ScreenStateListener:stopListen context is null");
            return;
        }
        context.unregisterReceiver(receiver);
    }

    /**
     * Inner rather than static, so it writes the outer screenState and reads the outer callback
     * when each broadcast arrives; a callback set after startListen still takes effect.
     */
    private class ScreenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {//开屏

                TALLog.debug("ScreenStateListener:SCREEN_ON");
                screenState = 0;// 屏幕开
                if (callback != null) {
                    callback.onScreenOn();
                }
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {//锁屏

                TALLog.debug("ScreenStateListener:SCREEN_OFF");
                screenState = 1;// 屏幕锁
                if (callback != null) {
                    callback.onScreenOff();
                }
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {//解锁

                TALLog.debug("ScreenStateListener:USER_PRESENT");
                screenState = 2;// 屏幕解锁
                if (callback != null) {
                    callback.onUserPresent();
                }
            } else {
                // Any other action is only logged and leaves the state alone.
                TALLog.debug("ScreenStateListener:Action=" + action);
            }
        }
    }
}
