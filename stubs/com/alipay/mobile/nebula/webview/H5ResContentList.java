// Stand-in for the web container's list of urls the web core answered from its cache.
package com.alipay.mobile.nebula.webview;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class H5ResContentList {
    private static final H5ResContentList INSTANCE = new H5ResContentList();
    private final Set<String> urls = ConcurrentHashMap.newKeySet();

    public static H5ResContentList getInstance() {
        return INSTANCE;
    }

    public void add(String url) {
        urls.add(url);
    }

    public boolean contains(String url) {
        return url != null && urls.contains(url);
    }

    public void remove(String url) {
        if (url != null) {
            urls.remove(url);
        }
    }
}
