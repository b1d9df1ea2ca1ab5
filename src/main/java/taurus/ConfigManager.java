package taurus;

/**
 * Feature switches of the remote config (group "app_config"); a switch not set is off.
 */
public final class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled(String key) {
        return RemoteConfig.config().getBoolean("app_config", key, false);
    }

    public boolean isSwitchOn(String key) {
        return isEnabled(key);
    }
}
