package taurus;

/**
 * The app's analytics tracker, as the trace module registers it in {@link ServiceLocator}.
 */
public interface AnalyticsTracker {

    /** The registered tracker, or null before the trace module starts. */
    static AnalyticsTracker getInstance() {
        return ServiceLocator.get(AnalyticsTracker.class);
    }
}
