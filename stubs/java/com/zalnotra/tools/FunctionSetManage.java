/*
 * Stand-in for the outside classroom SDK (its UI layer, com.zalnotra), which no registry serves.
 * Written from the project's callers, not from the vendor's code.
 */
package com.zalnotra.tools;

import android.content.Context;

import com.zalnotra.utils.SharePreferenceUtil;

/**
 * App-wide settings of the room UI, set once at start-up. The two switches with a Context are
 * kept in the room UI's preferences.
 */
public class FunctionSetManage {

    private static final FunctionSetManage INSTANCE = new FunctionSetManage();

    private int appName;
    private int appLogo;
    private String crashEnterprise;

    private FunctionSetManage() {
    }

    public static FunctionSetManage getInstance() {
        return INSTANCE;
    }

    /**
     * @param appName string resource of the app's name
     */
    public void setAppName(int appName) {
        this.appName = appName;
    }

    /**
     * @param appLogo drawable resource of the app's logo
     */
    public void setAppLogo(int appLogo) {
        this.appLogo = appLogo;
    }

    /**
     * @param enterprise the app's name on a crash reporting service; the stand-in reports nothing
     */
    public void setCarshEnterprise(String enterprise) {
        this.crashEnterprise = enterprise;
    }

    /**
     * Whether the device and network test before entering a room is skipped.
     */
    public void setIsSkipDeviceTesting(Context context, boolean skip) {
        SharePreferenceUtil.putBoolean(context, "isSkipDeviceTesting", skip);
    }

    /**
     * Whether a guide is shown on the first entry to a room.
     */
    public void setIsGuide(Context context, boolean guide) {
        SharePreferenceUtil.putBoolean(context, "isGuide", guide);
    }
}
