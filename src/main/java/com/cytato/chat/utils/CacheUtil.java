package com.cytato.chat.utils;

import android.content.Context;

import java.io.File;

/**
 * Cache folders of the chat module.
 */
public final class CacheUtil {

    private CacheUtil() {
    }

    /**
     * Folder for pictures compressed by Luban before upload, created when missing. Lies in the
     * app's external cache when available, otherwise the internal cache.
     */
    public static String getLuBanCacheDir(Context context) {
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        File dir = new File(cacheDir, "luban");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
