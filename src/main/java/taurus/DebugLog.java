/*
 * Passes debug lines through unchanged to Logger.d, with the same tag and message.
 */
package taurus;

/**
 * Debug-level log lines.
 */
public final class DebugLog {
    private DebugLog() {
    }

    public static void d(String tag, String message) {
        Logger.d(tag, message);
    }
}
