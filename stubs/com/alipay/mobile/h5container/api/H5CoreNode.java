// Stand-in for the web container's node (service, session or page) a plugin is initialised on.
package com.alipay.mobile.h5container.api;

public interface H5CoreNode {
    /** The plugins of this node, or null. */
    default H5PluginManager getPluginManager() {
        return null;
    }

    /** The node above (a page's is the container service), or null. */
    default H5CoreNode getParent() {
        return null;
    }
}
