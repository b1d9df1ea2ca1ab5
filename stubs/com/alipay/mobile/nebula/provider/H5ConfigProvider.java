// Stand-in for the web container's config provider: the app's value for a container setting, or null.
package com.alipay.mobile.nebula.provider;

public interface H5ConfigProvider {
    String getConfig(String key);

    /** As {@link #getConfig}, kept for the process (read once per process in the container). */
    default String getConfigWithProcessCache(String key) {
        return getConfig(key);
    }
}
