package taurus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The app's local event log of user-action statistics: clicks and custom events with their
 * properties (the latest 200 are kept).
 */
public class StatisticsTracker {
    private static final int MAX = 200;
    private static final StatisticsTracker INSTANCE = new StatisticsTracker();
    private static final LinkedList<String> EVENTS = new LinkedList<>();

    protected StatisticsTracker() {
    }

    public static StatisticsTracker getInstance() {
        return INSTANCE;
    }

    public void ctrlClicked(String page, String event, Map<String, String> properties) {
        log((page == null ? "" : page) + "/" + event, properties);
    }

    public void customEvent(String event, Map<String, String> properties) {
        log(event, properties);
    }

    private static void log(String event, Map<String, String> properties) {
        String line = event + (properties == null ? "{}" : new HashMap<>(properties).toString());
        Logger2.info("StatisticsTracker", line);
        synchronized (EVENTS) {
            EVENTS.add(line);
            if (EVENTS.size() > MAX) {
                EVENTS.removeFirst();
            }
        }
    }

    /** The events logged, oldest first. */
    public static List<String> getEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }
}
