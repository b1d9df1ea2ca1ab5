package taurus;

/**
 * The user-action statistics log (the shape some callers use of {@link StatisticsTracker}).
 */
public final class UtStatistics extends StatisticsTracker {
    private static final UtStatistics INSTANCE = new UtStatistics();

    private UtStatistics() {
    }

    public static UtStatistics getInstance() {
        return INSTANCE;
    }
}
