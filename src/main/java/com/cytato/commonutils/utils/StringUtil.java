/*
 * Static string helpers for regex extraction, empty and numeric checks, null-to-default
 * substitution, reading a stream into text and URL encoding. Each method stands alone and shares
 * no state.
 */
package com.cytato.commonutils.utils;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 专门处理字符串
 */
public class StringUtil {
    /**
     * Returns the last match, not the first, because each find overwrites result. It takes group 1
     * when the pattern has a group and the whole match otherwise: regex "id=(\\d+)" on "id=1 id=2"
     * yields "2". With no match it returns an empty string.
     */
    public static String getMatcher(String source, String regex) {
        String result = "";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(source);
        while (matcher.find()) {
            result = matcher.group(Math.min(1,matcher.groupCount()));
        }
        return result;
    }

    /**
     * 判断字符串是否为null或长度为0
     *
     * @param s 待校验字符串
     * @return {@code true}: 空<br> {@code false}: 不空
     */
    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    /**
     * 判断字符串是否为数字
     *
     * @param str 待转换字符串
     * @return {@code true}: 是<br>{@code false}: 否
     */
    public static boolean isNumeric(String str) {
        // Anything Double.parseDouble accepts counts as numeric, such as "1e3", "NaN" or " 5 "
        // with surrounding spaces; a null string throws a NullPointerException instead of
        // returning false.
        try {
            Double.parseDouble(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static String safe(String string) {
        return string == null ? "" : string;
    }

    /**
     * The one-argument form replaces only null, while this form also replaces an empty string.
     */
    public static String safe(String string, String defaultValue) {
        return isEmpty(string) ? defaultValue : string;
    }

    /**
     * Line separators are dropped, so "a\nb" becomes "ab". Decoding uses the platform default
     * charset, and an IOException returns whatever was read before it. The stream is left open, so
     * the caller keeps ownership and must close it.
     */
    public static String stringFromStream(InputStream is) {
        if (is == null) return null;
        StringBuilder res = new StringBuilder("");
        String line;
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        try {
            while ((line = reader.readLine()) != null) {
                res.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return res.toString();
    }

    /**
     * Encodes in form style, so spaces become "+"; the default-charset overload runs only if UTF-8
     * is reported as unsupported.
     */
    public static String urlEncode(String source) {
        String result;
        try {
            result = URLEncoder.encode(source, "utf-8");
        } catch (UnsupportedEncodingException e) {
            result = URLEncoder.encode(source);
            e.printStackTrace();
        }
        return result;
    }
}
