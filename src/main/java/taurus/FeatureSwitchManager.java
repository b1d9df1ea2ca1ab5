package taurus;

/**
 * The remote feature switches under the name some callers use; see {@link FeatureSwitch}.
 */
public final class FeatureSwitchManager {
    private static final FeatureSwitchManager INSTANCE = new FeatureSwitchManager();

    private FeatureSwitchManager() {
    }

    public static FeatureSwitchManager get() {
        return INSTANCE;
    }

    public boolean isEnabled(String key) {
        return FeatureSwitch.getInstance().isEnabled(key);
    }
}
