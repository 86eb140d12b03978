package com.cytato.commonutils.encryption;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of the UTF-8 bytes of a string, as 32 lower-case hex digits.
 */
public final class MD5Util {

    private MD5Util() {
    }

    public static String MD5(String text) {
        return MD52StringBuilder(text).toString();
    }

    /**
     * Same digest as MD5, returned in a StringBuilder. A null text is hashed as "".
     */
    public static StringBuilder MD52StringBuilder(String text) {
        StringBuilder sb = new StringBuilder(32);
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            for (byte b : digest) {
                int v = b & 0xFF;
                if (v < 0x10) {
                    sb.append('0');
                }
                sb.append(Integer.toHexString(v));
            }
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return sb;
    }
}
