package taurus;

/** Switches of the light-app runtime. */
public final class RuntimeConfig {
    /** Debug tools of the runtime (set in debug builds). */
    public static boolean debugEnabled;

    private RuntimeConfig() {
    }
}
