package com.cytato.liveui.util;

/**
 * Escapes text for HTML, so a message shows as written instead of as markup.
 */
public class StringEncodeHtmlUtil {

    /**
     * Replaces &amp;, &lt;, &gt;, &quot; and ' with their HTML entities. For example
     * {@code a<b & "c"} becomes {@code a&lt;b &amp; &quot;c&quot;}. The result can be longer than
     * the input; null gives null.
     */
    public static String encodeHtmlString(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&':
                    builder.append("&amp;");
                    break;
                case '<':
                    builder.append("&lt;");
                    break;
                case '>':
                    builder.append("&gt;");
                    break;
                case '"':
                    builder.append("&quot;");
                    break;
                case '\'':
                    builder.append("&#39;");
                    break;
                default:
                    builder.append(c);
                    break;
            }
        }
        return builder.toString();
    }
}
