/*
 * Registers the watchShake action and returns true from interceptEvent for every event the filter
 * lets through, so each watchShake call is marked as intercepted here.
 */
package com.alibaba.lightapp.runtime.miniapp.plugin;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;

/**
 * Describe: 拦截watchShake action
 *
 */
public class WatchShakeInterceptPlugin extends H5SimplePlugin {
    public static final String ACTION_WATCH_SHAKE = "watchShake";

    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction(ACTION_WATCH_SHAKE);
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        return true;
    }

}
