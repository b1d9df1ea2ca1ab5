package taurus;

/** Names of per-app gray switches: a prefix followed by the app id. */
public final class GrayKeys {
    private GrayKeys() {
    }

    public static String build(String prefix, String appId) {
        return prefix + appId;
    }
}
