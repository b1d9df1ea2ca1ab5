// Stand-in for the web container's plugin base: a plugin names its actions in onPrepare; the container offers it each such event, first to intercept, then to handle.
package com.alipay.mobile.h5container.api;

public class H5SimplePlugin {
    /** Called once, on the node the plugin serves, before its first event. */
    public void onInitialize(H5CoreNode node) {
    }

    public void onPrepare(H5EventFilter filter) {
    }

    /** True when the plugin took the event before other plugins. */
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        return false;
    }

    /** True when the plugin handled the event. */
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        return false;
    }

    public void onRelease() {
    }
}
