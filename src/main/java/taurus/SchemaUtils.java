package taurus;

import android.net.Uri;

/**
 * The app's own link kinds: app links ("dingtalk://dingtalkclient/...", a page url or an
 * offline mini app) and route links ("taurus://route?url=/module/page").
 */
public final class SchemaUtils {
    public static final String TAURUS_PREFIX = "dingtalk://dingtalkclient/";
    public static final String ROUTE_PREFIX = "taurus://route";

    private SchemaUtils() {
    }

    public static boolean isTaurusSchema(String schema) {
        return schema != null && schema.startsWith(TAURUS_PREFIX);
    }

    public static boolean isRouteSchema(String schema) {
        return schema != null && schema.startsWith(ROUTE_PREFIX);
    }

    /** The route a route link names, or null. */
    public static String getRouteUrl(String schema) {
        return isRouteSchema(schema) ? Uri.parse(schema).getQueryParameter("url") : null;
    }
}
