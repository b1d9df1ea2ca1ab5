/*
 * Writes each engine launch callback as one performance trace line under its tag. stub logs the
 * app id, event name and current time, and returns a new Event that holds only the name. event
 * logs a name with its attributes, and cost and trackNode log the node with their values. Nothing
 * is stored, so the calls may come in any order.
 */
package com.alibaba.lightapp.runtime.ariver.proxy;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.api.track.EventTracker;
import com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger;

/**
 * The engine's launch tracker: each stage and cost goes to the performance trace.
 */
public class TheOneEventTracker implements EventTracker {
    private static final String TAG = "TheOneEventTracker";

    @Override
    public com.alibaba.ariver.kernel.api.track.Event stub(App app, String event) {
        // A null app is logged with a null id instead of failing.
        MiniLogger.tracePerf(TAG, "stub ", app == null ? null : app.getAppId(), " ", event, " at ", System.currentTimeMillis());
        return new com.alibaba.ariver.kernel.api.track.Event(event);
    }

    @Override
    public void event(App app, com.alibaba.ariver.kernel.api.track.Event event) {
        MiniLogger.tracePerf(TAG, "event ", app == null ? null : app.getAppId(), " ", event.getName(), " ", event.getAttrs());
    }

    @Override
    public void cost(Node node, String name, long value) {
        MiniLogger.tracePerf(TAG, "cost ", node, " ", name, " ", value);
    }

    /** Closes the node's launch track: 1 when its first page loaded. */
    public void trackNode(Node node, int type) {
        MiniLogger.tracePerf(TAG, "track ", node, " type ", type);
    }
}
