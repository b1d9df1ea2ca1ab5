package taurus;

/**
 * Switches read from the remote config.
 */
public class ConfigCenter {
    private static final ConfigCenter INSTANCE = new ConfigCenter();

    private ConfigCenter() {
    }

    public static ConfigCenter getInstance() {
        return INSTANCE;
    }

    /**
     * The ConfigCenter built by ExtensionRegistry.ConfigCenterFactory; nested so it may call the
     * private constructor. getInstance() still serves the one shared instance.
     */
    public static class ConfigCenterImpl extends ConfigCenter implements PluginImpl {
    }

    /** The switch under group/key; {@code def} ("true"/"false") when it is not set. */
    public static boolean getBoolean(String group, String key, String def) {
        return Boolean.parseBoolean(RemoteConfig.config().getConfig(group, key, def));
    }

    /** The app switch {@code key}; off when it is not set. */
    public boolean isEnabled(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean def) {
        return RemoteConfig.config().getBoolean("app_config", key, def);
    }
}
