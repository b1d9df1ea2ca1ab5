package com.alibaba.lightapp.runtime.module.plugin.widget;

import taurus.EngineCallback;
import taurus.WidgetEngine;

public abstract class MiniWidgetPlugin {

    /**
     * The boolean result reports whether this plugin handled the event.
     */
    public abstract boolean handleEngineEvent(String event, WidgetEngine engine, Object[] messages, EngineCallback callback);
}
