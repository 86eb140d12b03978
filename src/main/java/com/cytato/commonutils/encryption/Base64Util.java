package com.cytato.commonutils.encryption;

import android.text.TextUtils;
import android.util.Base64;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Base64 of a file's bytes.
 */
public final class Base64Util {

    private Base64Util() {
    }

    /**
     * Reads the whole file at path and returns it Base64-encoded without line breaks, or null
     * when the path is empty or the file cannot be read.
     */
    public static String imageToBase64(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        InputStream is = null;
        try {
            is = new FileInputStream(path);
            byte[] data = new byte[is.available()];
            int off = 0;
            int read;
            while (off < data.length && (read = is.read(data, off, data.length - off)) > 0) {
                off += read;
            }
            return Base64.encodeToString(data, 0, off, Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
