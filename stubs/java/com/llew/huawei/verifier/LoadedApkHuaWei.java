/*
 * Stand-in for the LoadedApkHuaWei verifier hook (com.llew.huawei.verifier), which no registry
 * here serves. Written from the project's callers, not from the library's code.
 */
package com.llew.huawei.verifier;

import android.content.Context;

/**
 * Installs no hook, so the broadcast-receiver limit of Huawei devices is left as it is and the
 * callback is never called; off Huawei devices there is nothing to hook.
 */
public class LoadedApkHuaWei {

    public static void hookHuaWeiVerifier(Context context, TooManyBroadcastCallback callback) {
    }

    public interface TooManyBroadcastCallback {
        void tooManyBroadcast(int registedCount, int totalCount);
    }
}
