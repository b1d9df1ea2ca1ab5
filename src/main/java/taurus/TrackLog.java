package taurus;

/**
 * Log lines that trace a module's flow.
 */
public final class TrackLog {
    private TrackLog() {
    }

    public static void log(String module, String tag, String message) {
        Log2.debug(module, tag, message);
    }
}
