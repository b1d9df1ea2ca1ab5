package taurus;

/**
 * Turns a navigator icon reference into an address the image loader can fetch: a full address
 * stays, a scheme-less "//host/..." gets https, a "/path" is on the gateway.
 */
public final class IconUrlUtils {
    private IconUrlUtils() {
    }

    public static boolean isConvertible(String icon) {
        if (icon == null || icon.trim().isEmpty()) {
            return false;
        }
        String s = icon.trim();
        return s.startsWith("/") || UrlUtils.isUrl(s);
    }

    public static String convert(String icon) {
        String s = icon.trim();
        if (s.startsWith("//")) {
            return "https:" + s;
        }
        if (s.startsWith("/")) {
            String base = RemoteConfig.config().getEnv().getUrl(com.alibaba.taurus.config.ConfigService.URL_GATEWAY);
            return base + s;
        }
        return s;
    }
}
