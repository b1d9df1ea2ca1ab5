package taurus;

import java.util.HashMap;
import java.util.Map;

/**
 * The analytics tracker; it keeps the tags (such as the channel list) given at start.
 */
public class AnalyticsTrackerImpl implements AnalyticsTracker {
    private final Map<String, String> mTags;

    public AnalyticsTrackerImpl(HashMap<String, String> tags) {
        mTags = tags == null ? new HashMap<>() : new HashMap<>(tags);
    }
}
