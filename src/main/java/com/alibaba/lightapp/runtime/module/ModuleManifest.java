/*
 * Keeps a process-wide registry mapping an interface class to a Builder that creates its
 * implementation; registration, removal and lookups all share one concurrent map, and internalInit
 * runs once when the class loads, before any registration.
 */
package com.alibaba.lightapp.runtime.module;

import com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 模块清单
 */
public class ModuleManifest {
    private static final String TAG = "Manifest";

    private static Map<Class, Builder> sProxyBuilderMap = new ConcurrentHashMap<Class, Builder>();

    static {
        internalInit();
    }

    public static <T> void regProxyBuilder(final Class<T> interfaceClazz, final Builder builder) {
        if (interfaceClazz != null && builder != null) {
            // Registering the same interface again replaces the earlier builder; null arguments
            // are ignored without logging.
            sProxyBuilderMap.put(interfaceClazz, builder);
            MiniLogger.traceModule(TAG, "regProxyBuilder " + interfaceClazz.getName() + " " + builder.getClass().getName());
        }
    }

    public static boolean unRegProxyBuilder(Class interfaceClazz) {
        boolean result = false;
        if (interfaceClazz != null) {
            Object ret = sProxyBuilderMap.remove(interfaceClazz);
            MiniLogger.traceModule(TAG, "unRegProxyBuilder " + interfaceClazz.getName() + " ret:" + (ret != null));
            // True only if a builder was actually registered for that interface.
            result = ret != null;
        }
        return result;
    }

    /**
     * Returns the live registry itself, so changes made through it affect all later lookups.
     */
    public static Map<Class, Builder> getsProxyBuilderMap() {
        return sProxyBuilderMap;
    }

    private static void internalInit() {
    }

    public interface Builder<T> {
        T build();
    }

}
