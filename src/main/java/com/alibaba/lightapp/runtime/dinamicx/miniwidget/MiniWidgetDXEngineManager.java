/*
 * Tracks the widgets using each Context's engine. getInstance creates the engine on first use and
 * records the widget, while destroyInstance removes the widget and drops the engine along with the
 * last one. Both static methods synchronize on the class, which guards the two plain HashMaps.
 */
package com.alibaba.lightapp.runtime.dinamicx.miniwidget;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Shares one MiniWidgetDXEngine among the widgets of a context; the engine is dropped when the last
 * of them is destroyed.
 */
public class MiniWidgetDXEngineManager {
    private static final Map<Context, MiniWidgetDXEngine> ENGINES = new HashMap<>();
    private static final Map<Context, Set<Object>> OWNERS = new HashMap<>();

    public static synchronized MiniWidgetDXEngine getInstance(Context context, Object widget) {
        MiniWidgetDXEngine engine = ENGINES.get(context);
        if (engine == null) {
            engine = new MiniWidgetDXEngine();
            ENGINES.put(context, engine);
            OWNERS.put(context, new HashSet<>());
        }
        OWNERS.get(context).add(widget);
        return engine;
    }

    public static synchronized void destroyInstance(Context context, Object widget) {
        Set<Object> owners = OWNERS.get(context);
        if (owners == null) {
            return;
        }
        owners.remove(widget);
        // With widgets A and B on one context, destroying A keeps the engine. Destroying B removes
        // it, so the next getInstance builds a fresh engine.
        if (owners.isEmpty()) {
            OWNERS.remove(context);
            ENGINES.remove(context);
        }
    }
}
