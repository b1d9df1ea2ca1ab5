package taurus;

/**
 * Addresses named by a string resource: the remote value, else the resource's own value.
 */
public final class UrlConfig {
    private UrlConfig() {
    }

    public static String getUrl(int resId) {
        return RemoteConfig.config().getResourceValue(resId);
    }
}
