// Stand-in for the web container's offline packages, one per session id.
package com.alipay.mobile.nebulacore.appcenter.parse;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class H5ContentPackagePool {
    private static final Map<String, H5ContentPackage> PACKAGES = new ConcurrentHashMap<>();

    private H5ContentPackagePool() {
    }

    public static H5ContentPackage getPackage(String sessionId) {
        return sessionId == null ? null : PACKAGES.get(sessionId);
    }
}
