/*
 * Concatenates strings with no separator. A null array yields an empty string, and null elements
 * are appended as the text "null".
 */
package com.alibaba.alimei.framework.utils;

/**
 * String joining for log lines.
 */
public final class StringUtil {

    private StringUtil() {
    }

    public static String getAppendString(String... parts) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (String part : parts) {
                sb.append(part);
            }
        }
        return sb.toString();
    }
}
