/*
 * Holds one static Callback whose single method receives an H5Service; setCallbak stores or
 * replaces it, and getCallbak returns it or null until set.
 */
package com.alibaba.lightapp.runtime.module.plugin.runtime;

import com.alipay.mobile.h5container.service.H5Service;

public class MiniappRuntimePlugin {

    private static Callback sCallback;

    public static void setCallbak(Callback callback) {
        MiniappRuntimePlugin.sCallback = callback;
    }

    public static Callback getCallbak(){
        return sCallback;
    }

    public interface Callback{
        void afterInitProvider(H5Service h5Service);
    }
}
