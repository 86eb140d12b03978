/*
 * Chooses and caches one LiveStreamEngine, built from SDKConfig values for the backend named by a
 * key. The callback form reuses the cached engine when its service matches the key, or destroys it
 * and builds the new one once destruction completes; the direct form always builds and caches a
 * fresh engine.
 */
package com.cytato.livestream.manager;

import android.content.Context;

import com.cytato.livestream.SDKConfig;
import com.cytato.livestream.engine.LiveStreamRtcEngine;
import com.cytato.livestream.engine.LiveStreamTrtcEngine;
import com.cytato.livestream.engine.LiveStreamZegoEngine;
import com.cytato.livestream.interfaces.LiveStreamEngine;
import com.cytato.livestream.interfaces.StreamCallback;

public class StreamManager {

    private static LiveStreamEngine lastEngine = null;

    private StreamManager() {}

    private static LiveStreamEngine createStreamEngine(Context context, String key) {
        LiveStreamEngine liveStreamEngine;
        // Matching ignores case and any unrecognised key falls to the RTC engine, so "trtc" builds
        // the TRTC engine and "xyz" the RTC one; a null key throws.
        switch (key.toUpperCase()) {
            case "ZEGO":
                liveStreamEngine =
                        new LiveStreamZegoEngine(context, SDKConfig.ZegoSDKConfig.appId, SDKConfig.ZegoSDKConfig.signKey,
                                SDKConfig.ZegoSDKConfig.businessType, SDKConfig.ZegoSDKConfig.clearLastFrame);
                break;
            case "TRTC":
                liveStreamEngine = new LiveStreamTrtcEngine(context, SDKConfig.TRTCSDKConfig.appId,
                        SDKConfig.TRTCSDKConfig.userSig);
                break;

            case "RTC":
            case "TM":
            default:
                liveStreamEngine = new LiveStreamRtcEngine(context, SDKConfig.RTCSDKConfig.appId);
        }
        return liveStreamEngine;
    }

    public static void getStreamEngine(final Context context, final String key, final StreamCallback callback) {
        if (lastEngine != null) {
            if (!lastEngine.getStreamService().equalsIgnoreCase(key)) {
                // lastEngine and the callback are only updated inside destroySuccess, so onCreate
                // fires only if the old engine calls back.
                lastEngine.destroy(() -> {
                    lastEngine = createStreamEngine(context, key);
                    if (callback != null) {
                        callback.onCreate(lastEngine);
                    }
                });
            } else {
                if (callback != null) {
                    callback.onCreate(lastEngine);
                }
            }
        } else {
            lastEngine = createStreamEngine(context, key);
            if (callback != null) {
                callback.onCreate(lastEngine);
            }
        }
    }

    /**
     * Replaces lastEngine without reusing or destroying the previous engine.
     */
    public static LiveStreamEngine getStreamEngine(Context context, String key) {
        lastEngine = createStreamEngine(context, key);
        return lastEngine;
    }
}
