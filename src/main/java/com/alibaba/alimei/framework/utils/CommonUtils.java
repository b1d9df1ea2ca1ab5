package com.alibaba.alimei.framework.utils;

/**
 * Small helpers shared by the framework.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    public static String getStackTrace(Throwable t) {
        return com.alibaba.doraemon.utils.CommonUtils.getStackTrace(t);
    }
}
