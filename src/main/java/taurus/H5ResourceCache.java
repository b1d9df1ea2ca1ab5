/*
 * Disk cache for web page resources. Files are kept in an "h5resource" folder under the app cache
 * directory and indexed in memory by a key derived from each URL. initCache must run first: it
 * creates the folder, indexes every finished file by name and deletes leftover ".temp" files.
 * downloadSync writes a file through ResourceDownloader and adds it to the index only when the
 * error code is 0. isCached and getResource look up the same key, which urlToFileName computes
 * after removing any query parameters listed in ignoreCacheKeys. isCacheEnabled limits caching to
 * image URLs that carry gdtEnableCache=true.
 */
package taurus;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class H5ResourceCache {
    /**
     * Evaluated once when the class loads; the trailing slash is part of the path used both for
     * listing and for downloads.
     */
    private static final String CACHE_DIR = AppContext.getContext().getCacheDir().getAbsolutePath() + "/h5resource/";
    /**
     * Maps cache file name to File. Lookups read only this map, never the disk, so a file is
     * treated as cached until opening it fails.
     */
    private static final Map<String, File> fileMap = new ConcurrentHashMap<>();
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Only these four MIME types count as cacheable; any other type, including image/png, is
     * rejected by isCacheableType.
     */
    private static final ArrayList<String> imageMimeTypes = new ArrayList<String>(){
        {
            add("image/jpeg");
            add("image/gif");
            add("image/tiff");
            add("image/webp");
        }
    };

    public static void initCache() {
        LogUtils.info("H5ResourceCache", CACHE_DIR);
        List<File> tempFiles = new ArrayList<>();
        File dir = new File(CACHE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File[] files = dir.listFiles();
        if (files == null) {
            LogUtils.warn("H5ResourceCache", "dir.listFiles() is null");
        } else {
            LogUtils.info("H5ResourceCache","cache file size: "+ files.length);
            for (File f : files) {
                // Files ending in ".temp" are never indexed; they are collected and deleted below.
                if (f.getName().endsWith(".temp")) {
                    tempFiles.add(f);
                } else {
                    // The key is the bare file name, which is the same value urlToFileName returns
                    // and downloadSync uses as the name on disk.
                    fileMap.put(f.getName(), f);
                }
            }

            if (tempFiles.size() > 0) {
                LogUtils.info("H5ResourceCache","temp file size: "+ tempFiles.size());
                for (File t : tempFiles) {
                    t.delete();
                }
            }
        }
    }

    public static boolean isCached(String url) {
        String fileName = urlToFileName(url);
        // An unusable URL yields an empty or null name and counts as not cached.
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        return fileMap.get(fileName) != null;
    }

    public static InputStream getResource(String url) {
        String fileName = urlToFileName(url);
        if (TextUtils.isEmpty(fileName)) {
            LogUtils.warn("H5ResourceCache","getResource fileName is invalid");
            return null;
        }

        File file = fileMap.get(fileName);
        if (file == null) {
            LogUtils.warn("H5ResourceCache","file is not exist");
            return null;
        }
        try {
            // The map can still point at a file removed since it was indexed. Opening that file
            // throws, and null is returned while the old entry stays in the map.
            return new FileInputStream(file);
        } catch (FileNotFoundException e) {
            LogUtils.warn("H5ResourceCache","getResource exception, cache maybe deleted");
            return null;
        }
    }

    public static int downloadSync(String url) {
        ResourceDownloader downloader = new ResourceDownloader();
        String fileName = urlToFileName(url);
        if (TextUtils.isEmpty(fileName)) {
            LogUtils.warn("H5ResourceCache","downloadSync fileName is invalid");
            return -1;
        }
        // Error code 0 means success; any other code is passed back unchanged, and -1 is also
        // returned above for a URL that gives no file name.
        int errCode =  downloader.download(url, CACHE_DIR, fileName);
        if (errCode == 0) {
            // The file is indexed only after a successful download, so isCached becomes true only
            // once the file is in place.
            fileMap.put(fileName, new File(CACHE_DIR, fileName));
        }
        return errCode;
    }

    public static String urlToFileName(String url) {
        Uri uri = null;
        try {
            uri = Uri.parse(url);
        } catch (Exception e) {
        }
        if (uri == null) {
            LogUtils.warn("H5ResourceCache","urlToFileName url is invalid");
            return null;
        }
        String ignoreCacheKeys = uri.getQueryParameter("ignoreCacheKeys");
        if (!TextUtils.isEmpty(ignoreCacheKeys)) {
            LogUtils.info("H5ResourceCache","ignoreCacheKeys = " + ignoreCacheKeys);
            String[] ignoreCacheKeyList = ignoreCacheKeys.split(",");
            url = url.replace("ignoreCacheKeys=" + ignoreCacheKeys, "");
            for (String ignoreCacheKey: ignoreCacheKeyList) {
                if (!TextUtils.isEmpty(ignoreCacheKey)) {
                    url = url.replace(ignoreCacheKey+"=" + uri.getQueryParameter(ignoreCacheKey), "");
                }
            }
        }
        if (AppContext.isDebug()) {
            LogUtils.info("H5ResourceCache", "cache file url = " + url);
        }
        // The key is built from the stripped URL string, so any difference that remains in that
        // string (order, case, extra "&") gives a different file.
        String fileName = CacheKeyUtils.toKey(url);
        LogUtils.info("H5ResourceCache","cache file = " + fileName);
        return fileName;
    }

    public static boolean isCacheEnabled(String url) {
        if (!isCacheableType(url)) {
            return false;
        }
        boolean enableCache = false;
        try {
            Uri uri = Uri.parse(url);
            String cacheParam =  uri.getQueryParameter("gdtEnableCache");
            // Only the exact lowercase text "true" enables caching; a missing parameter gives null
            // and therefore false.
            enableCache = Boolean.TRUE.toString().equals(cacheParam);
        } catch (Exception e) {
            LogUtils.info("H5ResourceCache","enableCache exception", e);
        }
        return enableCache;
    }

    public static boolean isCacheableType(String url) {
        // The type is inferred only from the extension in the URL, not from any response. An
        // unknown or missing extension gives a null type, which the list does not contain.
        String urlExtension = MimeTypeMap.getFileExtensionFromUrl(url);
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        String mimeType = mimeTypeMap.getMimeTypeFromExtension(urlExtension);
        if (imageMimeTypes.contains(mimeType)) {
            LogUtils.info("H5ResourceCache","cache type = " + mimeType);
            return true;
        }
        return false;
    }
}
