package taurus;

/**
 * On/off switches of the remote config; a switch not set is off.
 */
public final class ConfigSwitch {
    private static final ConfigSwitch INSTANCE = new ConfigSwitch();

    private ConfigSwitch() {
    }

    public static ConfigSwitch getInstance() {
        return INSTANCE;
    }

    /** The app switch {@code key} (same group as {@link ConfigCenter#isEnabled}). */
    public boolean isEnabled(String key) {
        return ConfigCenter.getInstance().isEnabled(key);
    }

    public static boolean isOn(String group, String key) {
        return RemoteConfig.config().getBoolean(group, key, false);
    }
}
