/*
 * Reads a JSON array of page addresses from remote config and, on a pool thread, downloads each
 * one not yet in H5ResourceCache, one after another.
 */
package taurus;

import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * Fetches ahead the page resources listed in "app_config/h5_preload_urls" (a JSON array) into
 * the page resource cache.
 */
public final class PreloadService {
    public static final PreloadService INSTANCE = new PreloadService();

    private PreloadService() {
    }

    public void init() {
        String list = RemoteConfig.config().getConfig("app_config", "h5_preload_urls", "[]");
        final List<String> urls;
        // Text that is not a JSON array of strings is logged and ends init with nothing fetched;
        // the default "[]" parses to an empty list, which also returns early.
        try {
            urls = JSON.parseArray(list, String.class);
        } catch (RuntimeException e) {
            Log2.error("taurusWeb", "PreloadService", "bad h5_preload_urls: " + list);
            return;
        }
        if (urls == null || urls.isEmpty()) {
            return;
        }
        ThreadPool.execute(() -> {
            for (String url : urls) {
                if (!H5ResourceCache.isCached(url)) {
                    H5ResourceCache.downloadSync(url);
                }
            }
        });
    }
}
