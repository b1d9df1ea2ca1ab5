package taurus;

/**
 * The app's event log ({@link StatisticsTracker}) under the name some callers use.
 */
public final class Tracker extends StatisticsTracker {
    private static final Tracker INSTANCE = new Tracker();

    private Tracker() {
    }

    public static Tracker getInstance() {
        return INSTANCE;
    }
}
