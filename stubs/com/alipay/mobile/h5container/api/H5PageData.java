// Stand-in for the web container's page timing data: when the page was created.
package com.alipay.mobile.h5container.api;

public class H5PageData {
    private final long create = System.currentTimeMillis();

    /** When the page was created (ms since the epoch). */
    public long getCreate() {
        return create;
    }
}
