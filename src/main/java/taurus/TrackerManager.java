package taurus;

/**
 * The app's event log ({@link StatisticsTracker}) under the name some callers use.
 */
public final class TrackerManager extends StatisticsTracker {
    private static final TrackerManager INSTANCE = new TrackerManager();

    private TrackerManager() {
    }

    public static TrackerManager getInstance() {
        return INSTANCE;
    }
}
