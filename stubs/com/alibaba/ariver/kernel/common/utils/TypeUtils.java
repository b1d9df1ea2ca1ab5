// Stand-in for the mini-app engine's lenient number parsing.
package com.alibaba.ariver.kernel.common.utils;

public final class TypeUtils {
    private TypeUtils() {
    }

    /** The number in {@code value}, or 0 when it is empty or not a number. */
    public static int parseInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
