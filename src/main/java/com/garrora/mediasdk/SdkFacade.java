package com.garrora.mediasdk;

import android.content.Context;
import android.content.pm.PackageManager;

public class SdkFacade {
    /**
     * Guards every entry point. initialize and destroy toggle it, so a second initialize is
     * ignored until destroy.
     */
    private static boolean initialized = false;

    /* Utilities */

    public static boolean isLastmileTestDisabled() {
        // Before initialize this returns false without calling RtcSdkCommon.
        if (initialized) {
            return RtcSdkCommon.DisableLastmileTest();
        } else {
            return false;
        }
    }

    /**
     * Get available media pusher instance
     *
     * @return Media pusher instance, or null if the SDK is not initialized
     */
    public static MediaPusher getPusher() {
        if (initialized) {
            return TALMediaFactory.createMediaSession();
        } else {
            return null;
        }
    }

    /**
     * Get available media player instance
     *
     * @return Media player instance, or null if the SDK is not initialized
     */
    public static MediaPlayer2 getPlayer() {
        if (initialized) {
            return TALMediaFactory.createMediaController();
        } else {
            return null;
        }
    }

    /**
     * Unlike the getters, these setters do not check initialized.
     */
    public static void setPusher(MediaPusher pusher) {
        TALMediaFactory.releaseMediaSession(pusher);
    }

    public static void setPlayer(MediaPlayer2 player) {
        TALMediaFactory.releaseMediaController(player);
    }

    public static String getLogDirectory() {
        return TALMediaFactory.getLogDirectory();
    }

    public static String getVersion() {
        return TALMediaFactory.getVersion();
    }

    /* Initialization */

    /**
     * Initialize MediaSdk.
     *
     * @param context The Android context
     */
    public static void initialize(Context context) {
        if (!initialized) {
            // Set before factory setup. A second initialize call, even with a different context,
            // is ignored.
            initialized = true;
            TALMediaFactory.initialize(context);

            // A manufacturer "maker" and model "m1" give a device type of "maker-m1".
            RtcSdkCommon.setDeviceType(DeviceInfo.getManufacturer() + "-" + DeviceInfo.getModel());
            RtcSdkCommon.setOsType("Android");
            RtcSdkCommon.setOsVersion(DeviceInfo.getOsVersion());
        }
    }

    /**
     * Set the App ID for connecting the server.
     *
     * @param appId Application ID
     */
    public static boolean setAppId(String appId) {
        return RtcSdkCommon.setAppId(appId);
    }

    /**
     * Set a endpoint source ID.
     *
     * @param confId A source ID to be used during subsequent transactions
     */
    public static boolean setConfId(String confId) {
        return RtcSdkCommon.setConfId(confId);
    }

    /**
     * Set the directory into which the logs will put.
     *
     * Note :
     * 1. Permission WRITE_EXTERNAL_STORAGE is required.
     *
     * @param directoryPath The directory path to put the logs
     * @return True on success, false if the permission is not granted
     */
    public static boolean setLogDirectory(String directoryPath) {
        // Uses MediaSdkCore's stored context, so MediaSdkCore.init must have run or this
        // dereferences null.
        PackageManager pm = MediaSdkCore.getAppContext().getPackageManager();
        int permission = pm.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE",
                MediaSdkCore.getAppContext().getPackageName());
        // The directory is applied only when the permission is granted. Otherwise it is left
        // unchanged and false is returned.
        if (permission == PackageManager.PERMISSION_GRANTED) {
            TALMediaFactory.setLogDirectory(directoryPath);
            return true;
        }
        return false;
    }

    /**
     * Set the user ID when using this SDK.
     *
     * @param userId A user ID string
     */
    public static boolean setUserId(String userId) {
        return RtcSdkCommon.setUserId(userId);
    }

    /**
     * Set the user name when using this SDK.
     *
     * @param userName A user name string
     */
    public static boolean setUserName(String userName) {
        return RtcSdkCommon.setUserName(userName);
    }

    /* Uninitialization */

    /**
     * Uninitialize MediaSdk.
     *
     * Note :
     * 1. After uninitialization, getPusher and getPlayer return null.
     */
    public static void destroy() {
        if (initialized) {
            // Cleared first, so the call below sees false and skips RtcSdkCommon. getPusher and
            // getPlayer return null from here on.
            initialized = false;
            isLastmileTestDisabled();
            TALMediaFactory.release();
        }
    }

}
