package taurus;

/**
 * The app's event log ({@link StatisticsTracker}) under the name some callers use.
 */
public final class UTTracker extends StatisticsTracker {
    private static final UTTracker INSTANCE = new UTTracker();

    private UTTracker() {
    }

    public static UTTracker getInstance() {
        return INSTANCE;
    }
}
