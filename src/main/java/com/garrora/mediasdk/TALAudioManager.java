/*
 * Keeps audio routing and volume in step with the media engine. A headset receiver switches the
 * speakerphone and Bluetooth routes on wired and Bluetooth headset events, and reports wired
 * plugging to native code through StatusChangeNotification. A volume receiver sends native code
 * the volume of the selected stream as a fraction. Native events set streamType and streamMode
 * through setStreamType and setAudioMode, and streamType also filters the volume receiver. Methods
 * outside onReceive reach AudioManager through MediaSdkCore.getAppContext, so MediaSdkCore must be
 * initialized first.
 */
package com.garrora.mediasdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import java.util.HashMap;

public class TALAudioManager {

    public static class DeviceAudioConfig {

        public DeviceAudioConfig(String device, int aecMode, int controlMode, int streamType, int forceSpeakphone, int useEffect) {
        }

    }

    // Per-device audio settings; both tables are built here and not kept
    static {
        new HashMap<String, DeviceAudioConfig>() {
            {
                put("vivo-vivo X7", new DeviceAudioConfig("vivo-vivo X7", 0, 0, 1, 3, 0));
            }
        };
        new HashMap<String, DeviceAudioConfig>() {
            {
                put("Xiaomi-Mi Note 3", new DeviceAudioConfig("Xiaomi-Mi Note 3", 0, 2, 1, 0, 0));
                put("OPPO-OPPO R11", new DeviceAudioConfig("OPPO-OPPO R11", 0, 2, 1, 0, 0));
                put("samsung-SM-C9000", new DeviceAudioConfig("samsung-SM-C9000", 0, 2, 1, 0, 0));
                put("Xiaomi-MI 6X", new DeviceAudioConfig("Xiaomi-MI 6X", 1, 2, 1, 0, 0));
                put("HUAWEI-BTV-W09", new DeviceAudioConfig("HUAWEI-BTV-W09", 0, 2, 1, 0, 0));
                put("vivo-vivo X7", new DeviceAudioConfig("vivo-vivo X7", 1, 2, 1, 3, 0));
                put("HUAWEI-EVA-AL00", new DeviceAudioConfig("HUAWEI-EVA-AL00", 0, 2, 1, 0, 0));
                put("Xiaomi-Redmi 4X", new DeviceAudioConfig("Xiaomi-Redmi 4X", 0, 2, 1, 0, 0));
                put("Xiaomi-Redmi Note 5", new DeviceAudioConfig("Xiaomi-Redmi Note 5", 1, 2, 1, 0, 0));
                put("samsung-SM-P555C", new DeviceAudioConfig("samsung-SM-P555C", 1, 2, 2, 0, 0));
                put("samsung-SM-G9350", new DeviceAudioConfig("samsung-SM-G9350", 1, 2, 2, 0, 0));
                put("Xiaomi-Redmi Note 4X", new DeviceAudioConfig("Xiaomi-Redmi Note 4X", 0, 2, 1, 0, 0));
                put("OPPO-N5117", new DeviceAudioConfig("OPPO-N5117", 0, 2, 1, 3, 0));
                put("LENOVO-Lenovo A808t", new DeviceAudioConfig("LENOVO-Lenovo A808t", 1, 2, 1, 3, 0));
                put("HUAWEI-PRA-AL00X", new DeviceAudioConfig("HUAWEI-PRA-AL00X", 0, 2, 1, 0, 0));
                put("HUAWEI-VTR-AL00", new DeviceAudioConfig("HUAWEI-VTR-AL00", 0, 2, 1, 0, 0));
                put("OPPO-OPPO R9s Plus", new DeviceAudioConfig("OPPO-OPPO R9s Plus", 0, 2, 1, 0, 0));
                put("vivo-vivo X9i", new DeviceAudioConfig("vivo-vivo X9i", 0, 2, 1, 0, 0));
                put("HUAWEI-AGS-W09", new DeviceAudioConfig("HUAWEI-AGS-W09", 0, 2, 1, 0, 0));
            }
        };
    }

    /**
     * One shared instance of each receiver, so unregister removes exactly the object that register
     * added.
     */
    private static final HeadsetPlugReceiver headsetReceiver = new HeadsetPlugReceiver();
    private static final VolumeChangeReceiver volumeReceiver = new VolumeChangeReceiver();

    /**
     * -1 until native code calls setStreamType or setAudioMode.
     */
    private static int streamType = -1;
    private static int streamMode = -1;

    public static final JniMsgManager.JniListener primaryJniListener = new JniMsgManager.JniListener() {
    };

    public static final JniMsgManager.JniListener secondaryJniListener = new JniMsgManager.JniListener() {
    };

    /**
     * A null context only logs and returns; all four register and unregister methods have the same
     * guard.
     */
    public static void registerHeadsetPlugReceiver(Context context) {
        if (context == null) {
            TALLog.error("TALAudioManagerregisterHeadsetPlugReceiver unll context");
            return;
        }
        IntentFilter headsetIntentFilter = new IntentFilter();
        headsetIntentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        headsetIntentFilter.addAction(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED);
        headsetIntentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        headsetIntentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        context.registerReceiver(headsetReceiver, headsetIntentFilter);
        // Applies the current wired and Bluetooth state at once instead of waiting for the next
        // broadcast.
        headsetReceiver.updateSpeakerphone();
    }

    public static void unregisterHeadsetPlugReceiver(Context context) {
        if (context == null) {
            TALLog.error("TALAudioManagerunregisterHeadsetPlugReceiver unll context");
            return;
        }

        // Context.unregisterReceiver throws if the receiver is not registered, so an extra or
        // early unregister only prints a stack trace.
        try {
            context.unregisterReceiver(headsetReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void registerVolumeChangeReceiver(Context context) {
        if (context == null) {
            TALLog.error("TALAudioManagerregisterVolumeChangeReceiver unll context");
            return;
        }
        IntentFilter volumeIntentFilter = new IntentFilter();
        // Matched as a literal string because AudioManager exposes no public constant for it;
        // onReceive checks the same string.
        volumeIntentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
        context.registerReceiver(volumeReceiver, volumeIntentFilter);
    }

    public static void unregisterVolumeChangeReceiver(Context context) {
        if (context == null) {
            TALLog.error("TALAudioManagerunregisterVolumeChangeReceiver unll context");
            return;
        }
        try {
            context.unregisterReceiver(volumeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 监听耳机插拔事件
     */
    public static class HeadsetPlugReceiver extends BroadcastReceiver {

        /**
         * Turns the speaker off if a wired headset, Bluetooth SCO or Bluetooth A2DP is active, and
         * on otherwise. It uses the app context, so it also works outside a broadcast, as when
         * called from register and from updateSpeakerPhoneOn.
         */
        public void updateSpeakerphone() {
            android.media.AudioManager audioManager = (android.media.AudioManager) MediaSdkCore.getAppContext().
                    getSystemService(Context.AUDIO_SERVICE);
            if (audioManager.isWiredHeadsetOn() || audioManager.isBluetoothScoOn() || audioManager.isBluetoothA2dpOn()) {
                TALLog.error("TALAudioManagersetSpeakerPhoneOn:" + false);
                audioManager.setSpeakerphoneOn(false);
            } else {
                TALLog.error("TALAudioManagersetSpeakerPhoneOn:" + true);
                audioManager.setSpeakerphoneOn(true);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            android.media.AudioManager audioManager = (android.media.AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Only wired plug and Bluetooth connection changes act here; the Bluetooth audio-state
            // and adapter-state actions in the filter also arrive here and change nothing.
            if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {

                // 0 means unplugged and 1 means plugged; a missing extra reads as 0 and counts as
                // an unplug, and any other value changes nothing.
                int state = intent.getIntExtra("state", 0);
                if (state == 0) {
                    //耳机拔出状态
                    audioManager.setSpeakerphoneOn(true);
                    // Native code gets status 2 with data 0 here, and data 1 on plugging.
                    StatusChangeNotification.getInstance().notifyHeadsetUnplugged();
                    TALLog.debug("TALAudioManagerisSpeakerphoneOn: " + audioManager.isSpeakerphoneOn());
                } else if (state == 1) {
                    //耳机插入耳机
                    audioManager.setSpeakerphoneOn(false);
                    StatusChangeNotification.getInstance().notifyHeadsetPlugged();
                    TALLog.debug("TALAudioManagerisSpeakerphoneOn" + audioManager.isSpeakerphoneOn());
                }
            } else if (intent.getAction().equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)) {
                TALLog.debug("TALAudioManagerintent.getAction().equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED");
                // A missing state counts as connected. Any state other than connected, such as
                // connecting, takes the disconnect path and turns the speaker back on.
                int state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, BluetoothHeadset.STATE_CONNECTED);
                if (state == BluetoothHeadset.STATE_CONNECTED) {
                    audioManager.setSpeakerphoneOn(false);
                    // Prefers SCO when the device allows it outside calls and uses A2DP otherwise.
                    // The disconnect branch makes the same choice, so it switches off the route
                    // this branch would have turned on.
                    if (audioManager.isBluetoothScoAvailableOffCall()) {
                        audioManager.setBluetoothScoOn(true);

                    } else {
                        audioManager.setBluetoothA2dpOn(true);
                    }
                } else {
                    if (audioManager.isBluetoothScoAvailableOffCall()) {
                        audioManager.setBluetoothScoOn(false);
                    } else {
                        audioManager.setBluetoothA2dpOn(false);
                    }
                    audioManager.setSpeakerphoneOn(true);
                }
            }
        }
    }

    /**
     * 监听音量按键变化
     */
    private static class VolumeChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only changes to the stream chosen by setStreamType pass; changes to other streams
            // are dropped.
            if ("android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction()) &&
                    intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1) == streamType) {
                android.media.AudioManager audioManager = (android.media.AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                // The ratio is rounded to two decimals: volume 7 of max 15 gives 7/15 = 0.4667,
                // times 100 = 46.67, rounded to 47, divided by 100 = 0.47.
                float volumeFraction = (float)Math.round((float)audioManager.getStreamVolume(streamType) / (float)audioManager.getStreamMaxVolume(streamType) * 100.0F) / 100.0F;
                // Sent as code 2, arg 2 and a boxed Float payload; the reply is not used.
                JniMsgManager.getInstance().sendMessage(
                        new JniMsgManager.JniMsg(
                                2,
                                2,
                                volumeFraction
                        )
                );
            }
        }
    }

    public static void setAudioMode(int mode)
    {
        // Stored so updateAudioStreamType can log it, then applied through AudioManager.setMode.
        streamMode = mode;
        android.media.AudioManager audioManager = (android.media.AudioManager) MediaSdkCore.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(mode);
        TALLog.debug("TALAudioManagerAECPARAM: [YUNKONG AEC] AudioManager mode=" + audioManager.getMode());
    }

    public static void setStreamType(int type)
    {
        // Stored first because updateAudioStreamType and the volume receiver both read the static
        // field.
        streamType = type;
        updateAudioStreamType();
    }

    public static void updateAudioStreamType()
    {
        TALLog.debug("TALAudioManagerupdateAudioStreamType enterSet StreamMode:" + streamMode + " Set StreamType:" + streamType);
        android.media.AudioManager audioManager = (android.media.AudioManager) MediaSdkCore.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        // Rewrites the stream's own current volume with flags 0, so no volume panel appears; a
        // type other than voice call or music sets nothing.
        if (streamType == AudioManager.STREAM_VOICE_CALL) {
            audioManager.setStreamVolume(
                    AudioManager.STREAM_VOICE_CALL,
                    audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL),
                    0);
        } else if (streamType == AudioManager.STREAM_MUSIC) {
            audioManager.setStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), 0);
        }
        TALLog.debug("TALAudioManagerGet StreamMode:" + audioManager.getMode() + " updateAudioStreamType exit");
    }

    public static void updateSpeakerPhoneOn()
    {
        TALLog.debug("TALAudioManagerupdateSpeakerPhoneOn");
        // Shares the receiver's logic, so status code 2 from native code gets the same speaker
        // choice that registering makes.
        headsetReceiver.updateSpeakerphone();
    }
}
