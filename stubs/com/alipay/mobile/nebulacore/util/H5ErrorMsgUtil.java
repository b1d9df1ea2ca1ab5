// Stand-in for the web container's error messages: a short text for a load error code.
package com.alipay.mobile.nebulacore.util;

public final class H5ErrorMsgUtil {
    private H5ErrorMsgUtil() {
    }

    public static String getErrorPageMsg(int errorCode) {
        if (errorCode >= 500) {
            return "Server error";
        }
        if (errorCode >= 400) {
            return "Page not available";
        }
        if (errorCode < 0) {
            return "Network error";
        }
        return "Error";
    }
}
