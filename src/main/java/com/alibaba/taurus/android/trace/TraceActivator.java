/*
 * On start, registers an analytics tracker with the service locator, tagged with the context's
 * "channel_list" entry; stop unregisters it, and lazyInit does nothing.
 */
package com.alibaba.taurus.android.trace;

import java.util.HashMap;
import java.util.Map;

import taurus.ServiceLocator;
import taurus.BaseActivator;
import taurus.AnalyticsTrackerImpl;
import taurus.AnalyticsTracker;

public class TraceActivator extends BaseActivator {

    @Override
    public void start(Map<String, Object> context) {

        HashMap<String, String> tag = new HashMap<>();
        // A null map or a missing key leaves the tag map empty, a present key with a null value is
        // stored as "", and a non-String value fails the cast.
        if (null != context && context.containsKey("channel_list")) {
            tag.put("channel_list",
                    (null != context.get("channel_list"))
                            ? (String) context.get("channel_list") : "");
        }

        ServiceLocator.register(AnalyticsTracker.class, new AnalyticsTrackerImpl(tag));
    }

    @Override
    public void stop() {
        ServiceLocator.unregister(AnalyticsTracker.class);
    }

    @Override
    public void lazyInit() {

    }
}
