package taurus;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's local event log of user-action statistics: clicks and custom events with their
 * properties, written to the app's log.
 */
public class StatisticsTracker {
    private static final StatisticsTracker INSTANCE = new StatisticsTracker();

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
    }
}
