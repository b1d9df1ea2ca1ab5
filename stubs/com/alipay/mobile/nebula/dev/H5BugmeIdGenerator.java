// Stand-in for the web container's debug-tool id generator: an id per page view and per request.
package com.alipay.mobile.nebula.dev;

import com.alipay.mobile.h5container.api.H5Page;

import java.util.concurrent.atomic.AtomicInteger;

public final class H5BugmeIdGenerator {
    private static final AtomicInteger REQUEST_ID = new AtomicInteger();

    private H5BugmeIdGenerator() {
    }

    public static String getBugmeViewId(H5Page page) {
        return page == null ? null : "view_" + System.identityHashCode(page);
    }

    public static int nextRequestId() {
        return REQUEST_ID.incrementAndGet();
    }
}
