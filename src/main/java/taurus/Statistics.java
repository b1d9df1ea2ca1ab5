/*
 * Reports a named control click as an Analytics event in the "click" module, with the caller's
 * parameters passed unchanged.
 */
package taurus;

import java.util.Map;

/**
 * Click statistics, tracked as usage events.
 */
public final class Statistics {
    private static final Statistics INSTANCE = new Statistics();

    public static Statistics getInstance() {
        return INSTANCE;
    }

    public void ctrlClicked(String name, Map<String, String> params) {
        Analytics.trackEvent("click", name, params);
    }
}
