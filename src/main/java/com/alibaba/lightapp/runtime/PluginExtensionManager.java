/*
 * Static registry that maps bridge namespaces to plugin classes, plus an optional list of allowed
 * method names for each plugin class name. Registration by class name loads the class by
 * reflection, and a failed load is printed or traced while the entry is skipped. Unregistering a
 * namespace drops the method list only when no other namespace still maps to the same class. Both
 * maps are concurrent and the getters return them directly, so callers see the live state.
 */
package com.alibaba.lightapp.runtime;

import android.text.TextUtils;

import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>PluginExtension注册管理器，用于对插件相关配置进行注册</p>
 */
public class PluginExtensionManager {
    /**
     * Static and shared by all code, although its setter is an instance method.
     */
    static boolean sClearInsideMode;    // 是否为内置模式
    static Map<String, Class<? extends Plugin>> sPluginClassMap =
            new ConcurrentHashMap<String, Class<? extends Plugin>>();
    static Map<String, String[]> sPluginAvailableMethodMap =
            new ConcurrentHashMap<String, String[]>();

    /**
     * 注册插件
     * @param pluginClass
     * @param namespace
     */
    public static void register(Class<? extends Plugin> pluginClass, String namespace) {
        // Registering an existing namespace again replaces its class.
        sPluginClassMap.put(namespace, pluginClass);
        RuntimeTrace.trace("JsApi", "", "PluginExtensionManager"
                , "register :" + namespace + " " + pluginClass.getName());
    }

    /**
     * 注册插件
     * @param pluginClassName
     * @param namespace
     */
    public static void register(String pluginClassName, String namespace) {
        Class<?> pluginClass = null;
        try {
            // A ClassNotFoundException is only printed, and nothing is registered.
            pluginClass = Class.forName(pluginClassName);
            register((Class<? extends Plugin>) pluginClass, namespace);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void register(String pluginClassName, String namespace, String[] availableMethodNames) {
        try {
            // Any exception here is caught and traced, and the method names are then not stored.
            Class<?> pluginClass = Class.forName(pluginClassName);
            register((Class<? extends Plugin>) pluginClass, namespace);

            if (availableMethodNames != null) {
                // Keyed by class name rather than namespace, so two namespaces mapped to one class
                // share a single list, and the last call wins.
                sPluginAvailableMethodMap.put(pluginClassName, availableMethodNames);
            }

            RuntimeTrace.trace("JsApi", "", "PluginExtensionManager"
                    , "register with availableMethodNames:" + pluginClassName
                            + " " + namespace + " "
                            + (availableMethodNames != null ? Arrays.toString(availableMethodNames) : "null"));
        } catch (Exception e) {
            RuntimeTrace.trace("JsApi", "", "PluginExtensionManager"
                    , "register with availableMethodNames error:" + pluginClassName
                            + " " + namespace + " "
                            + (availableMethodNames != null ? Arrays.toString(availableMethodNames) : "null") + " err:" + e.getMessage());
        }
    }

    public static void unregister(String namespace) {
        if (!TextUtils.isEmpty(namespace)) {
            Class<? extends Plugin> pluginClass = sPluginClassMap.remove(namespace);
            // Example: class A is registered under "x" and "y". Unregistering "x" keeps A's method
            // list because "y" still maps to A; unregistering "y" then removes it.
            if (pluginClass != null && !sPluginClassMap.containsValue(pluginClass)) {
                sPluginAvailableMethodMap.remove(pluginClass.getName());
            }
        }
    }

    /**
     * 是否是内置模式
     * @return
     */
    public static boolean isClearInsideMode() {
        return sClearInsideMode;
    }

    /**
     * 设置是否是内置模式
     * @param clearInsideMode
     */
    public void setClearInsideMode(boolean clearInsideMode) {
        sClearInsideMode = clearInsideMode;
        RuntimeTrace.trace("JsApi", "", "PluginExtensionManager"
                , "setClearInsideMode :" + clearInsideMode);
    }


    public static Map<String, Class<? extends Plugin>> getPluginClassMap() {
        return sPluginClassMap;
    }

    public static Map<String, String[]> getPluginAvailableMethodMap() {
        return sPluginAvailableMethodMap;
    }
}
