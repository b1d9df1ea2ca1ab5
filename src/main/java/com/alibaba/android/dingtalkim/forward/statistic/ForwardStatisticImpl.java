/*
 * Counts forward outcomes process-wide in atomics, so callbacks on any thread can report. Each
 * failure is also logged with its code and reason.
 */
package com.alibaba.android.dingtalkim.forward.statistic;

import java.util.concurrent.atomic.AtomicInteger;

import taurus.Log2;

/**
 * Counts forwards that succeeded and failed, and logs each failure.
 */
public class ForwardStatisticImpl {
    public static final ForwardStatisticImpl instance = new ForwardStatisticImpl();
    private final AtomicInteger successes = new AtomicInteger();
    /**
     * Both counters are only incremented here and never read.
     */
    private final AtomicInteger failures = new AtomicInteger();

    public void reportSuccess() {
        successes.incrementAndGet();
    }

    public void reportFailure(String code, String reason) {
        failures.incrementAndGet();
        Log2.error("im", "ForwardStatistic", "forward failed " + code + ": " + reason);
    }
}
