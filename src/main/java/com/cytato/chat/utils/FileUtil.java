package com.cytato.chat.utils;

import android.graphics.BitmapFactory;

import java.io.File;

/**
 * File helpers for picture upload.
 */
public final class FileUtil {

    private FileUtil() {
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static boolean delFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delFile(child);
                }
            }
        }
        return file.delete();
    }

    /**
     * Pixel width of the image at path, read from its header only; 0 when it cannot be decoded.
     */
    public static int getImageWidth(String path) {
        return decodeBounds(path).outWidth;
    }

    /**
     * Pixel height of the image at path, read from its header only; 0 when it cannot be decoded.
     */
    public static int getImageHeight(String path) {
        return decodeBounds(path).outHeight;
    }

    private static BitmapFactory.Options decodeBounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth < 0) {
            options.outWidth = 0;
        }
        if (options.outHeight < 0) {
            options.outHeight = 0;
        }
        return options;
    }
}
