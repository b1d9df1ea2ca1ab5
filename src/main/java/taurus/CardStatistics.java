/*
 * Sends figures from the card data center to Analytics under the "card" category, each as one
 * event with a parameter map. Timings pair begin and end. begin records a start time keyed by name
 * and current thread, and end removes it and reports the elapsed milliseconds, so both must be
 * called on the same thread.
 */
package taurus;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Figures of the card data center, tracked through {@link Analytics}: cards received, pulls,
 * stored count, and the time each store operation took.
 */
final class CardStatistics {
    private static final CardStatistics INSTANCE = new CardStatistics();

    private final Map<String, Long> started = new ConcurrentHashMap<>();

    private CardStatistics() {
    }

    static CardStatistics getInstance() {
        return INSTANCE;
    }

    void recordCards(Collection<?> cards) {
        track("card_received", "count", cards == null ? 0 : cards.size());
    }

    void recordPullTimes(int times) {
        track("card_pull_times", "times", times);
    }

    void recordCount(int count) {
        track("card_db_count", "count", count);
    }

    void begin(String name) {
        // The key joins name and thread id, so "insert" on thread 12 gives "insert12"; a second
        // begin on the same thread before end overwrites the first start time.
        started.put(name + Thread.currentThread().getId(), System.currentTimeMillis());
    }

    void end(String name, int count) {
        Long begin = started.remove(name + Thread.currentThread().getId());
        Map<String, Object> params = new HashMap<>();
        params.put("count", count);
        // Without a matching begin on this thread, the cost is reported as -1.
        params.put("cost", begin == null ? -1 : System.currentTimeMillis() - begin);
        Analytics.trackEvent("card", name, params);
    }

    private static void track(String name, String key, int value) {
        Map<String, Object> params = new HashMap<>();
        params.put(key, value);
        Analytics.trackEvent("card", name, params);
    }
}
