package taurus;

/**
 * The app's event log ({@link StatisticsTracker}) under the name some callers use.
 */
public final class TrackManager extends StatisticsTracker {
    private static final TrackManager INSTANCE = new TrackManager();

    private TrackManager() {
    }

    public static TrackManager getInstance() {
        return INSTANCE;
    }
}
