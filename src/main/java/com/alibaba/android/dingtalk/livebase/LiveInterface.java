package com.alibaba.android.dingtalk.livebase;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;

/**
 * The live module: whether live pages opened in the browser go to the native live page, by the
 * "live" switches (off unless set).
 */
public class LiveInterface {
    private static final LiveInterface INSTANCE = new LiveInterface();

    public static LiveInterface getInterfaceImpl() {
        return INSTANCE;
    }

    public boolean isPublicLiveInterceptorEnable() {
        return GaeaConfigInterface.getInterfaceImpl().getBooleanValue("live", "public_live_interceptor", false);
    }

    public boolean isClassroomInterceptorEnable() {
        return GaeaConfigInterface.getInterfaceImpl().getBooleanValue("live", "classroom_interceptor", false);
    }
}
