/*
 * A singleton whose instance methods pass string reads and writes straight to the static
 * PreferenceStore, so values land in the same preferences file.
 */
package taurus;

/**
 * Preferences under the name some callers use.
 */
public final class PreferenceHelper {
    private static final PreferenceHelper INSTANCE = new PreferenceHelper();

    private PreferenceHelper() {
    }

    public static PreferenceHelper getInstance() {
        return INSTANCE;
    }

    public String getString(String key, String def) {
        return PreferenceStore.getString(key, def);
    }

    public void putString(String key, String value) {
        PreferenceStore.putString(key, value);
    }
}
