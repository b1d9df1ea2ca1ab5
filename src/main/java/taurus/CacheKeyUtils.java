package taurus;

import android.webkit.MimeTypeMap;

/** The cache file name of a resource address: its MD5, with the address's file extension. */
public final class CacheKeyUtils {
    private CacheKeyUtils() {
    }

    public static String toKey(String url) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(url);
        return HashUtils.md5(url) + (ext == null || ext.isEmpty() ? "" : "." + ext);
    }
}
