package taurus;

/**
 * Feature switches of the remote config ("app_config"); a switch not set is off.
 */
public final class FeatureSwitch {
    private static final FeatureSwitch INSTANCE = new FeatureSwitch();

    private FeatureSwitch() {
    }

    public static FeatureSwitch a() {
        return INSTANCE;
    }

    public static FeatureSwitch getInstance() {
        return INSTANCE;
    }

    public boolean a(String key) {
        return isEnabled(key);
    }

    public boolean isEnabled(String key) {
        return RemoteConfig.config().getBoolean("app_config", key, false);
    }
}
