/*
 * Holds one process-wide string in a static field; the getter returns null until a value is set.
 */
package com.alibaba.lightapp.runtime.module.plugin.runtime;

public class H5JsApiEventPlugin {
    private static String sBack;

    public static void setEventBack(String sBack) {
        H5JsApiEventPlugin.sBack = sBack;
    }

    public static String getEventBack(){
        return sBack;
    }
}
