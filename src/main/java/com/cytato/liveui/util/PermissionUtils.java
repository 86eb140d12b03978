/*
 * Answers whether the app holds a runtime permission, either for the fixed audio-recording and
 * camera permissions or for any permission string passed in. Each check logs its outcome through
 * LiveRoomManager's logger. Below API 23 each check returns true without asking the system, since
 * runtime permission checks start at that level.
 */
package com.cytato.liveui.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.cytato.livecore.LiveRoomManager;

public class PermissionUtils {

    private static final String TAG = "PermissionUtils";

    public static boolean checkAudioPermission(Context context) {
        boolean result = true;
        String permission = Manifest.permission.RECORD_AUDIO;
        // From API 23 the answer comes from ContextCompat; any result other than
        // PERMISSION_GRANTED yields false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            result = ContextCompat.checkSelfPermission(context,permission)== PackageManager.PERMISSION_GRANTED;
            logTag(TAG, "checkPermission ---> Manifest.permission.RECORD_AUDIO is = " + result);
        }else {
            logTag(TAG, "checkPermission ---> Manifest.permission.RECORD_AUDIO is = " + true);
        }
        return result;
    }

    public static boolean checkCameraPermission(Context context) {
        boolean result = true;
        String permission = Manifest.permission.CAMERA;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            result = ContextCompat.checkSelfPermission(context,permission)== PackageManager.PERMISSION_GRANTED;
            logTag(TAG, "checkPermission ---> Manifest.permission.CAMERA is = " + result);
        }else {
            logTag(TAG, "checkPermission ---> Manifest.permission.CAMERA is = " + true);
        }
        return result;
    }

    public static boolean checkPermission(Context context, String permission) {
        boolean result = true;
        // Same flow as the fixed checks, but the permission name also goes into the log line, and
        // the string is passed to ContextCompat unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            result = ContextCompat.checkSelfPermission(context,permission)== PackageManager.PERMISSION_GRANTED;
            logTag(TAG, "checkPermission ---> " + permission + " is = " + result);
        }else {
            logTag(TAG, "checkPermission ---> " + permission + " is = " + true);
        }
        return result;
    }

    /**
     * All three checks log here, so their output goes wherever LiveRoomManager.logger() sends it.
     */
    public static void logTag(String tag,String content){
        LiveRoomManager.logger().logTag(tag,content);
    }

}
