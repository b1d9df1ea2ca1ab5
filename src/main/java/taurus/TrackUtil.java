package taurus;

import java.util.HashMap;
import java.util.Map;

/** Tracks an event with up to two extra values, through {@link Analytics}. */
public final class TrackUtil {
    private TrackUtil() {
    }

    public static void track(String category, String event, String arg1) {
        track(category, event, arg1, null);
    }

    public static void track(String category, String event, String arg1, String arg2) {
        Map<String, String> params = new HashMap<>();
        if (arg1 != null) {
            params.put("arg1", arg1);
        }
        if (arg2 != null) {
            params.put("arg2", arg2);
        }
        Analytics.trackEvent(category, event, params);
    }
}
