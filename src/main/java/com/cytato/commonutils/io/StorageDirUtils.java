package com.cytato.commonutils.io;

import android.content.Context;

import java.io.File;

/**
 * The app's own file directory: external app-specific storage when mounted, internal otherwise.
 */
public final class StorageDirUtils {

    private StorageDirUtils() {
    }

    /**
     * Absolute path without a trailing separator; callers append "/futurecloud/" and the like.
     */
    public static String getAppFileDir(Context context) {
        File dir = null;
        try {
            dir = context.getExternalFilesDir(null);
        } catch (Exception ignored) {
        }
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }
}
