package taurus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Usage events: each is logged and kept in memory until the analytics upload takes them.
 */
public final class Analytics {
    /** One tracked event. */
    public static final class Event {
        public final String category;
        public final String name;
        public final Map<String, String> params;

        Event(String category, String name, Map<String, String> params) {
            this.category = category;
            this.name = name;
            this.params = params;
        }
    }

    private static final List<Event> PENDING = Collections.synchronizedList(new ArrayList<>());

    private Analytics() {
    }

    public static void trackEvent(String category, String name, Map<String, ?> params) {
        Map<String, String> copy = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                copy.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        PENDING.add(new Event(category, name, copy));
        Log2.debug("analytics", category, name + " " + copy);
    }

    /** Hands over and forgets the events tracked so far. */
    public static List<Event> drain() {
        synchronized (PENDING) {
            List<Event> out = new ArrayList<>(PENDING);
            PENDING.clear();
            return out;
        }
    }
}
