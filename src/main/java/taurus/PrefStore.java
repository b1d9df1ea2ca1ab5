package taurus;

/**
 * Preferences under the name some callers use.
 */
public final class PrefStore {
    private PrefStore() {
    }

    public static void putLong(String key, long value) {
        PreferenceStore.putLong(key, value);
    }
}
