package taurus;

import android.net.Uri;

import java.io.File;

/**
 * The app's image file cache: local images are their own files; a remote URL has no local file.
 */
public final class FileCacheFactory {

    private static final FileCache CACHE = (url, original) -> {
        if (url == null || url.isEmpty()) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String path = uri.getScheme() == null ? url : "file".equals(uri.getScheme()) ? uri.getPath() : null;
        if (path == null) {
            return null;
        }
        File file = new File(path);
        return file.isFile() ? file : null;
    };

    private FileCacheFactory() {
    }

    public static FileCache getFileCache() {
        return CACHE;
    }
}
