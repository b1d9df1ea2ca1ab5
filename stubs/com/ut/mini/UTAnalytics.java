// Stand-in for the analytics SDK: the hits the app logged locally are handed on at once (to the app's event log, where they already are), so nothing stays queued.
package com.ut.mini;

public final class UTAnalytics {
    private static final UTAnalytics INSTANCE = new UTAnalytics();

    private volatile int dispatches;

    public static UTAnalytics getInstance() {
        return INSTANCE;
    }

    /** Sends the locally queued hits now. */
    public void dispatchLocalHits() {
        dispatches++;
        taurus.Logger2.info("UTAnalytics", "dispatch local hits #" + dispatches);
    }
}
