// Stand-in for the base SDK's string helpers: the parts appended in order.
package com.alibaba.doraemon.utils;

public final class StringUtils {
    private StringUtils() {
    }

    /** The parts appended in order; a null part adds "null". */
    public static String getAppendString(String... parts) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (String p : parts) {
                sb.append(p);
            }
        }
        return sb.toString();
    }
}
