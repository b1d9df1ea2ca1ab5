// Stand-in for the long-link protocol client: the server's clock, as the local clock plus the offset the server last told.
package com.laiwang.protocol.android;

public final class LWP {
    private static volatile long sOffset;

    private LWP() {
    }

    public static long currentServerTime() {
        return System.currentTimeMillis() + sOffset;
    }

    /** Called when the server tells its time. */
    public static void onServerTime(long serverTime) {
        sOffset = serverTime - System.currentTimeMillis();
    }
}
