package com.alibaba.lightapp.runtime.miniapp.util;

/** Version strings such as "7.0.10": compared part by part as numbers. */
public final class StringHelper {
    private StringHelper() {
    }

    /** Below 0 when v1 is older than v2, 0 when equal, above 0 when newer; a missing or non-number part counts as 0. */
    public static int compareVersion(String v1, String v2) {
        String[] a = v1 == null ? new String[0] : v1.split("\\.");
        String[] b = v2 == null ? new String[0] : v2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? number(a[i]) : 0;
            long y = i < b.length ? number(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static long number(String part) {
        try {
            return Long.parseLong(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
