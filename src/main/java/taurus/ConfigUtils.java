package taurus;

/**
 * Numbers named by a string resource: the remote value, else the resource's own value.
 */
public final class ConfigUtils {
    private ConfigUtils() {
    }

    public static long getLong(int resId, long def) {
        String v = RemoteConfig.config().getResourceValue(resId);
        try {
            return v == null || v.isEmpty() ? def : Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
