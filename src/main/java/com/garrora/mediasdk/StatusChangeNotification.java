/*
 * Carries status events between native code and the audio settings. register gives native code a
 * JniMessage, and native code then calls onNativeEvent, which posts the event to a static handler.
 * handleMessage maps code 0 to the audio mode, 1 to the volume stream type, 2 to a speakerphone
 * refresh and 3 to a stream volume refresh in TALAudioManager. In the other direction, the headset
 * methods send status 2 to native code, with data 1 when plugged and 0 when unplugged.
 */
package com.garrora.mediasdk;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class StatusChangeNotification {
    private static StatusChangeNotification instance;

    /**
     * Created on first use and kept for the life of the process.
     */
    public static StatusChangeNotification getInstance() {
        if (instance == null) {
            instance = new StatusChangeNotification();
        }
        return instance;
    }

    private StatusChangeNotification() {

    }

    public void register() {
        registerNativeEventListener(new JniMessage(0, 0));
    }

    public void unregister() {
        removeNativeEventListener();
    }

    public void onNativeEvent(JniMessage msg) {
        android.util.Log.d("StatusChangeNotification", "onNativeEvent ===== java enter");
        // Posting moves the audio calls off the calling thread onto the handler's Looper thread,
        // where they run in arrival order.
        Message message = handler.obtainMessage(msg.what, msg.obj);
        handler.sendMessage(message);
        android.util.Log.d("StatusChangeNotification", "onNativeEvent ===== java exit");
    }

    static class NotificationHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // obj must be an Integer in every case, since even the logging casts it; any
                    // other type throws ClassCastException.
                    android.util.Log.d("StatusChangeNotification", "AudioAecAudioManagerMode ==== " + (Integer) msg.obj);
                    android.util.Log.i("StatusChangeNotification", "TALMediaTest.GetAudioManagerMode() = " + TALMediaTest.GetAudioManagerMode());
                    TALAudioManager.setAudioMode((Integer)msg.obj);
                    break;
                case 1:
                    android.util.Log.d("StatusChangeNotification", "AudioStreamVolumeControlMode ==== " + (Integer) msg.obj);
                    TALAudioManager.setStreamType((Integer)msg.obj);
                    break;
                case 2:
                    android.util.Log.d("StatusChangeNotification", "AudioUpdateSpeakerPhoneOn ==== " + (Integer) msg.obj);
                    TALAudioManager.updateSpeakerPhoneOn();
                    break;
                case 3:
                    android.util.Log.d("StatusChangeNotification", "AudioUpdateStreamType ==== " + (Integer) msg.obj);
                    TALAudioManager.updateAudioStreamType();
                default:
                    break;
            }
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that initializes this class, so
     * that thread must have a Looper, and all events run there.
     */
    private static final NotificationHandler handler  = new NotificationHandler();
    private native void registerNativeEventListener(JniMessage msg);
    private native void removeNativeEventListener();
    private native void notifyStatusChangedParam(int what, int data);

    public void notifyHeadsetPlugged() {
        notifyStatusChangedParam(2, 1);
    }

    public void notifyHeadsetUnplugged() {
        notifyStatusChangedParam(2, 0);
    }
}
