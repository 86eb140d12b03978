/*
 * Single-instance enum over static SdkFacade calls: initRtcEngine starts the SDK, ensures a log
 * directory and sets the user name; init sets room, user and app ids; destroyRtcEngine tears it
 * down.
 */
package com.cytato.livestream.manager;

import android.content.Context;
import android.text.TextUtils;

import com.garrora.mediasdk.SdkFacade;
import com.cytato.commonutils.io.StorageDirUtils;
import com.cytato.livestream.SDKConfig;

import java.io.File;

public enum LiveStreamRTCManager {
    LIVE_STREAM_RTC_MANAGER;



    /**
     * 初始化RTC Engine
     */
    public void initRtcEngine(Context context, String appId) {
        try {
            SdkFacade.initialize(context.getApplicationContext());
            SdkFacade.setAppId(appId);
            String logDir = SdkFacade.getLogDirectory();
            // Only when the SDK reports no log directory is one built under the app file
            // directory, created if absent, and handed back to the SDK.
            if (TextUtils.isEmpty(logDir)) {
                logDir = StorageDirUtils.getAppFileDir(context) + File.separatorChar + "tv_futurecloud"
                        + File.separatorChar + "tm";
                File rootDir = new File(logDir);
                if (!rootDir.exists()) {
                    rootDir.mkdirs();
                }
                SdkFacade.setLogDirectory(logDir);
            }
            SdkFacade.setUserName(SDKConfig.RTCSDKConfig.userName);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * 销毁引擎
     */
    public void destroyRtcEngine() {
        SdkFacade.destroy();
    }

    /**
     * 设置房间号，用户信息
     */
    public void init(String roomId, String openId, String appId) {
        SdkFacade.setConfId(roomId);
        SdkFacade.setUserId(openId);
        SdkFacade.setAppId(appId);
    }


}
