package taurus;

/**
 * Switches of the remote config named by a string resource.
 */
public final class SwitchUtil {
    private SwitchUtil() {
    }

    public static boolean getBoolean(int resId, boolean def) {
        return RemoteConfig.getBoolean(resId, def);
    }
}
