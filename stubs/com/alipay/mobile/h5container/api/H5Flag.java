// Stand-in for the web container's process-wide flags.
package com.alipay.mobile.h5container.api;

public final class H5Flag {
    /** The web core has been set up. */
    public static volatile boolean ucReady;
    /** The web core set-up ended normally. */
    public static volatile boolean initUcNormal;
    /** When the user last touched a page, in ms. */
    public static volatile long lastTouchTime;
    /** A page's loading view is showing. */
    public static volatile boolean hasShowLoading;

    private H5Flag() {
    }
}
