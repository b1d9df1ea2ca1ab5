package taurus;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;

/**
 * Paths and media-store ids of shared Uris.
 */
public final class ShareFileUtils {
    private ShareFileUtils() {
    }

    /** The file path of a shared Uri; empty when it can't be read. */
    public static String getPath(Context context, Uri uri) {
        String path = UriPathResolver.resolve(context, uri);
        return path != null ? path : "";
    }

    /** The media-store id of a content Uri ending in a number, else -1. */
    public static long getOrigId(Uri uri, String path) {
        if (uri != null && "content".equals(uri.getScheme())) {
            try {
                return ContentUris.parseId(uri);
            } catch (RuntimeException e) {
                return -1;
            }
        }
        return -1;
    }
}
