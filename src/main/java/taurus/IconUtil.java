package taurus;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Text and URL helpers for icons and summaries.
 */
public final class IconUtil {
    private IconUtil() {
    }

    /** Text for display: null becomes empty, and line breaks become spaces. */
    public static String format(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("\r\n", " ").replace('\n', ' ');
    }

    /** Whether {@code url} is an http(s) URL with a host. */
    public static boolean isValidUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && !TextUtils.isEmpty(uri.getHost());
    }
}
