package com.cytato.scribble.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Byte helpers for the whiteboard frames.
 */
public final class Utils {

    private Utils() {
    }

    /**
     * The arrays joined in order.
     */
    public static byte[] concatAll(byte[]... arrays) {
        int length = 0;
        for (byte[] array : arrays) {
            length += array == null ? 0 : array.length;
        }
        byte[] result = new byte[length];
        int offset = 0;
        for (byte[] array : arrays) {
            if (array == null) {
                continue;
            }
            System.arraycopy(array, 0, result, offset, array.length);
            offset += array.length;
        }
        return result;
    }

    /**
     * The four bytes of value in the given byte order.
     */
    public static byte[] intToBytes(int value, ByteOrder order) {
        return ByteBuffer.allocate(4).order(order).putInt(value).array();
    }

    /**
     * UTF-8 text of bytes, cut at the first NUL (C-style padded strings); "" for null.
     */
    public static String getUTFStrFormBytes(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        int length = 0;
        while (length < bytes.length && bytes[length] != 0) {
            length++;
        }
        return new String(bytes, 0, length, StandardCharsets.UTF_8);
    }
}
