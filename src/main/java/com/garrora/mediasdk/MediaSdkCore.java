/*
 * Process-wide singleton that connects the SDK to Android system events. init stores the
 * application Context and calls TALProcessInfo.initJni. startMessageLoop then runs a setup on the
 * given Looper's thread while the caller blocks until it finishes. That setup registers JNI
 * listeners, headset and volume receivers, a connectivity receiver, a call-state listener and an
 * orientation listener. stopMessageLoop runs the matching teardown the same way. setPushEnabled
 * reports the push state to native code as a JniMsg chosen with the background flag.
 */
package com.garrora.mediasdk;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class MediaSdkCore {
    private static MediaSdkCore instance = null;
    private TALOrientationEventListener orientationListener;
    private NetworkConnectChangedReceiver networkReceiver;
    private PhoneStateMonitor phoneStateMonitor;
    public boolean inBackground;
    public boolean pushEnabled;

    /**
     * Static and replaced on every init call; every registration here uses it, so init must come
     * before startMessageLoop.
     */
    private static Context appContext;

    /**
     * Non-null only between startMessageLoop and stopMessageLoop; stopMessageLoop treats null as
     * nothing to stop.
     */
    Handler handler = null;

    private void initAudio() {
        TALAudioManager.unregisterHeadsetPlugReceiver(appContext);
        TALAudioManager.unregisterVolumeChangeReceiver(appContext);
    }

    private void unregisterNetworkReceiver() {
        try {
            // Context.unregisterReceiver throws if the receiver is not registered; that is printed
            // and ignored so teardown continues.
            appContext.unregisterReceiver(networkReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopOrientation() {
        orientationListener.release();
    }

    private void unlistenPhoneState() {
        TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(
                Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            try {
                telephonyManager.listen(phoneStateMonitor, PhoneStateListener.LISTEN_NONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Repeated calls replace the Context and call initJni again but keep the first MediaSdkCore.
     */
    public static void init(Context context) {
        MediaSdkCore.appContext = context;
        if (instance == null) {
            instance = new MediaSdkCore();
        }
        TALProcessInfo.initJni();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static MediaSdkCore getInstance() {
        return instance;
    }

    private void registerJniCallbacks() {
        TALAudioManager.registerHeadsetPlugReceiver(appContext);
        TALAudioManager.registerVolumeChangeReceiver(appContext);

        // Listeners attach to JniMsgManager under integer keys; key 2 gets
        // DeviceInfo.emptyListener and key 6 a new listener that overrides nothing.
        JniMsgManager.getInstance()
                .registerListener(4, TALAudioManager.primaryJniListener);


        JniMsgManager.getInstance()
                .registerListener(5, TALAudioManager.secondaryJniListener);

        JniMsgManager.getInstance()
                .registerListener(2, DeviceInfo.emptyListener);

        JniMsgManager.getInstance().registerListener(6, new JniMsgManager.JniListener() {

        });
    }

    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        appContext.registerReceiver(networkReceiver, filter);
    }

    private void createOrientationListener() {
        orientationListener = new TALOrientationEventListener(appContext);
    }

    private void listenPhoneState() {
        TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(
                Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            try {
                // Any exception from listen, such as a missing phone-state permission, is printed
                // and ignored so the rest of setup still runs.
                telephonyManager.listen(phoneStateMonitor, PhoneStateListener.LISTEN_CALL_STATE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setReserved(boolean isReserved) {}

    /**
     * orientationListener exists only after startMessageLoop's setup, so this,
     * getDeviceOrientation and setOrientationCallback need the loop started first.
     */
    public int getRotation() {
        return orientationListener.getRotationDegrees();
    }

    public int getDeviceOrientation() {
        return orientationListener.getOrientation();
    }

    public void startMessageLoop(Looper looper) {
        handler = new Handler(looper, new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Message 0 is setup; it runs on the looper thread, so receivers and listeners are
                // created and registered there.
                if (msg.what == 0) {
                    // The call-end callback posts JniMessage(3, 0) and then JniMessage(2, 0) to
                    // StatusChangeNotification, in that order.
                    phoneStateMonitor = new PhoneStateMonitor(new PhoneStateMonitor.CallEndListener() {
                        @Override
                        public void onCallEnded() {
                            StatusChangeNotification.getInstance().onNativeEvent(new JniMessage(3, 0));
                            StatusChangeNotification.getInstance().onNativeEvent(new JniMessage(2, 0));
                        }
                    });
                    networkReceiver = new NetworkConnectChangedReceiver();
                    StatusChangeNotification.getInstance().register();
                    instance.registerJniCallbacks();
                    instance.registerNetworkReceiver();
                    instance.listenPhoneState();
                    instance.createOrientationListener();
                    // notifyAll inside the lock also makes the fields set above visible to the
                    // thread waiting in startMessageLoop.
                    synchronized (instance) {
                        instance.notifyAll();
                    }
                } else if (msg.what == 1) {
                    // Message 1 is teardown and undoes the setup steps in reverse order.
                    stopOrientation();
                    unlistenPhoneState();
                    unregisterNetworkReceiver();
                    initAudio();
                    StatusChangeNotification.getInstance().unregister();
                    synchronized (instance) {
                        instance.notifyAll();
                    }
                }

                return true;
            }
        });

        // Block until the looper thread has finished the setup. The message is sent while holding
        // the lock, so the looper thread's notifyAll can only come once this thread waits.
        synchronized (instance) {
            // Must not be called on the looper's own thread, because that thread would wait here
            // and never run message 0.
            handler.sendEmptyMessage(0);
            try {
                // If interrupted, the wait ends early and the method returns even though setup may
                // not have run.
                instance.wait();
            } catch (InterruptedException e) {
            }
        }
    }

    public void stopMessageLoop() {
        // Never started, or already stopped: nothing to tear down.
        if (handler == null) {
            return;
        }
        // Block until the looper thread has finished the teardown
        synchronized (instance) {
            handler.sendEmptyMessage(1);
            try {
                instance.wait();
            } catch (InterruptedException e) {
            }
        }

        // Cleared after teardown so a second stopMessageLoop returns at once.
        handler = null;
    }

    public void setPushEnabled(boolean enable) {
        pushEnabled = enable;
        // The third JniMsg argument carries the state: disabled sends 0, enabled in background 2,
        // enabled in foreground 3. For example, setInBackground(true) then setPushEnabled(true)
        // sends 2.
        if (enable) {
            if (inBackground) {
                JniMsgManager.getInstance().sendMessage(new JniMsgManager.JniMsg(
                        0, 0, 2));
            } else {
                JniMsgManager.getInstance().sendMessage(new JniMsgManager.JniMsg(
                        0, 0, 3));
            }
        } else {
            JniMsgManager.getInstance().sendMessage(new JniMsgManager.JniMsg(
                    0, 0, 0));
        }
    }

    public void setOrientationCallback(TALOrientationEventListener.RotationListener listener) {
        orientationListener.setListener(listener);
    }

    public void setInBackground(boolean background) {
        // Only records the flag; nothing is sent until the next setPushEnabled call reads it.
        inBackground = background;
    }
}
