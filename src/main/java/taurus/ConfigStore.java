package taurus;

import android.content.Context;

/**
 * Local switches and the remote config's values, under the name some callers use.
 */
public final class ConfigStore {
    private static final ConfigStore INSTANCE = new ConfigStore();

    private ConfigStore() {
    }

    public static ConfigStore get() {
        return INSTANCE;
    }

    public void putBoolean(String key, boolean value) {
        PreferenceStore.putBoolean(key, value);
    }

    /** The remote config's value of the key, or null. */
    public static String getValue(Context context, String key) {
        return RemoteConfig.getValue(context, key);
    }
}
