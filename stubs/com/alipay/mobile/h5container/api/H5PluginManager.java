// Stand-in for the web container's plugin set of a node: whether one of them takes an action.
package com.alipay.mobile.h5container.api;

public interface H5PluginManager {
    boolean canHandle(String action);
}
