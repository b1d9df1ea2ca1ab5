package taurus;

import android.net.Uri;

/** Tells web addresses from other links. */
public final class UrlUtils {
    private UrlUtils() {
    }

    /** True for an http or https address with a host. */
    public static boolean isUrl(String s) {
        if (s == null) {
            return false;
        }
        Uri uri = Uri.parse(s.trim());
        String scheme = uri.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) && uri.getHost() != null
                && !uri.getHost().isEmpty();
    }
}
