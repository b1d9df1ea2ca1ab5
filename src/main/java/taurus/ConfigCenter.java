package taurus;

/**
 * Switches read from the remote config.
 */
public final class ConfigCenter {
    private static final ConfigCenter INSTANCE = new ConfigCenter();

    private ConfigCenter() {
    }

    public static ConfigCenter getInstance() {
        return INSTANCE;
    }

    /** The switch under group/key; {@code def} ("true"/"false") when it is not set. */
    public static boolean getBoolean(String group, String key, String def) {
        return Boolean.parseBoolean(RemoteConfig.config().getConfig(group, key, def));
    }

    public boolean getBoolean(String key, boolean def) {
        return RemoteConfig.config().getBoolean("app_config", key, def);
    }
}
