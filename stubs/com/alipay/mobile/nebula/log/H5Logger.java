// Stand-in for the web container's behaviour logger: its token and when the last tracked click was.
package com.alipay.mobile.nebula.log;

public final class H5Logger {
    private static volatile long sLastClickTime;
    private static final String TOKEN = java.util.UUID.randomUUID().toString();

    private H5Logger() {
    }

    public static long getTrackLastClickTime() {
        return sLastClickTime;
    }

    public static String getToken() {
        return TOKEN;
    }
}
