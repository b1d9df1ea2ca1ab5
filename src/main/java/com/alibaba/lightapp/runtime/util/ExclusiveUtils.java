/*
 * Recognises APIs by their "exclusive." name prefix and reports whether the running app has a
 * different package and an ExclusiveInterface implementation.
 */
package com.alibaba.lightapp.runtime.util;

import android.text.TextUtils;

import com.alibaba.android.rimet.exclusive.ExclusiveInterface;

import taurus.ServiceRegistry;

/**
 * <p>
 * 专有版逻辑工具类
 * </p>
 */
public class ExclusiveUtils {

    /**
     * 判断是否为专有的API
     * 专有api均以【exclusive.】开头
     */
    public static boolean isExclusiveApi(final String apiName) {
        return !TextUtils.isEmpty(apiName) && apiName.startsWith("exclusive.");
    }

    public static boolean isExclusiveApp() {
        // True only when the package name differs from the fixed one here and ExclusiveInterface
        // reports an implementation.
        return !TextUtils.equals(ServiceRegistry.getInstance().getContext().getPackageName(), "com.alibaba.android.rimet") && ExclusiveInterface.getInterfaceImpl().hasImpl();
    }
}
