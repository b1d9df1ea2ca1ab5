package com.alibaba.lightapp.runtime.miniapp.res;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Remembers which local resource a downloaded URL was saved as (the latest 100), so it is fetched
 * once.
 */
public final class RequestResCacheManager {
    private static final int MAX = 100;
    private static final RequestResCacheManager INSTANCE = new RequestResCacheManager();

    private final Map<String, String> mUrlToLocalId = new LinkedHashMap<String, String>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
            return size() > MAX;
        }
    };

    private RequestResCacheManager() {
    }

    public static RequestResCacheManager getCacheInstance() {
        return INSTANCE;
    }

    /** The local id saved for the URL whose resource still exists, or null. */
    public synchronized String getLocalResIdByUrl(String url) {
        String localId = mUrlToLocalId.get(url);
        if (localId != null && LocalResManager.getInstance().getRes(localId) == null) {
            mUrlToLocalId.remove(url);
            return null;
        }
        return localId;
    }

    public synchronized void saveUrlLocalId(String url, String localId) {
        mUrlToLocalId.put(url, localId);
    }
}
