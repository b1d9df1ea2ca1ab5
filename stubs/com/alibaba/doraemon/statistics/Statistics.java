// Stand-in for the base SDK's statistics artifact: rate points (module, point) counted as successes and failures in memory.
package com.alibaba.doraemon.statistics;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class Statistics {
    public static final String ARTIFACT_NAME = "STATISTICS";

    private final Map<String, AtomicInteger> success = new ConcurrentHashMap<>();
    private final Map<String, AtomicInteger> fail = new ConcurrentHashMap<>();

    public void commitRateSuccess(String module, String point) {
        success.computeIfAbsent(module + "/" + point, k -> new AtomicInteger()).incrementAndGet();
    }

    public void commitRateFail(String module, String point, String code, String msg) {
        String key = module + "/" + point;
        fail.computeIfAbsent(key, k -> new AtomicInteger()).incrementAndGet();
        taurus.Logger2.info("Statistics", key + " failed " + code + ": " + msg);
    }

    private final Map<String, Double> counts = new ConcurrentHashMap<>();

    /** A custom event with its values; it goes to the log. */
    public void customEvent(String module, String event, Map<String, String> values) {
        taurus.Logger2.info("Statistics", module + "/" + event + " " + values);
    }

    public void commitCountEvent(String module, String point, double value) {
        counts.merge(module + "/" + point, value, Double::sum);
    }

    public int getSuccessCount(String module, String point) {
        AtomicInteger n = success.get(module + "/" + point);
        return n == null ? 0 : n.get();
    }
}
