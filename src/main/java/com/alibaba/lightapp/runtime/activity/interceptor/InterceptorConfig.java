/*
 * Binds fixed H5 URL paths to interceptors, and adds more paths read from a remote config store.
 * An entry built with a group and a key registers its dynamic paths from its constructor, which
 * runs when the enum class is first initialised. registerInterceptors must be called separately to
 * register each entry's fixed path. Every registration ends in UrlInterceptor.registerInterceptor,
 * which ignores empty paths and adds an interceptor at most once per path.
 */
package com.alibaba.lightapp.runtime.activity.interceptor;

import android.text.TextUtils;

import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;

/*Unify management interceptor*/
public enum InterceptorConfig {
    /**
     * The fixed path is the live share page; group live and the last key point to config values
     * naming further paths for the same interceptor.
     */
    LIVE_PUBLIVE_INTERCEPTOR("https://h5.dingtalk.com/group-live-share/index.htm", new PublicLiveInterceptor(), "live", "https_h5_dingtalk_com_group_live_share_index_htm");

    public final String path;
    private final IInterceptor mInterceptor;
    private final String mDynamicKey;

    public String getDynamicKey() {
        return mDynamicKey;
    }

    /**
     * No dynamic registration happens here, since the four-argument constructor skips it when the
     * group or key is empty.
     */
    InterceptorConfig(String path, IInterceptor interceptor) {
        this(path, interceptor, "", "");
    }

    InterceptorConfig(String path, IInterceptor interceptor, String group, String key) {
        this.path = path;
        this.mInterceptor = interceptor;
        this.mDynamicKey = key;
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(group)) {
            InterceptorConfig.registerDynamicInterceptors(group, key, interceptor);
        }
    }

    /**
     * Registers each entry's fixed path; the map update is handed to the UI thread.
     */
    public static void registerInterceptors() {
        for (InterceptorConfig interceptorConfig : values()) {
            UrlInterceptor.registerInterceptor(interceptorConfig.path, interceptorConfig.mInterceptor);
        }
    }

    /**
     * The key itself is registered as a path first. Its value is a comma-separated list of further
     * keys, each resolved by registerDynamicInterceptor: with group live, a value of live_a,live_b
     * looks up keys a and b, and their values become paths. Empty entries, as in a,,b, are
     * skipped.
     */
    public static void registerDynamicInterceptors(String group, String lemonKey, IInterceptor interceptor) {
        if (TextUtils.isEmpty(lemonKey)) {
            RuntimeTrace.trace("H5", null, "reg dyn lemonKey empty");
            return;
        }
        UrlInterceptor.registerInterceptor(lemonKey, interceptor);
        String lemonValue = getLemonValue(group, lemonKey);
        if (TextUtils.isEmpty(lemonValue)) {
            RuntimeTrace.trace("H5", null, "reg path empty");
            return;
        }
        String[] paths = lemonValue.split(",");
        if (paths.length ==  1) {
            registerDynamicInterceptor(group, lemonValue, interceptor);
        } else {
            for (String path : paths) {
                if (!TextUtils.isEmpty(path)) {
                    InterceptorConfig.registerDynamicInterceptor(group, path, interceptor);
                }
            }
        }
    }

    /**
     * Returns the config value, the empty default when it is absent, or null if the lookup throws;
     * callers treat both as nothing to register.
     */
    private static String getLemonValue(String group, String key) {
        String lemonValue = null;
        try {
            MainModuleInterface mainModuleInterface = MainModuleInterface.getInterfaceImpl();
            lemonValue = mainModuleInterface.getLemonStringValue(group, key, "");
        } catch (Throwable e) {
            RuntimeTrace.trace("H5", null, "getLemon failed: " + e.getMessage());
        }
        return lemonValue;
    }

    public static void registerDynamicInterceptor(String group, String lemonKey, IInterceptor interceptor) {

        if (TextUtils.isEmpty(lemonKey)) {
            RuntimeTrace.trace("H5", null, "reg dyn interceptor key empty");
            return;
        }
        // A key that carries its group prefix has the prefix removed before lookup, so live_a and
        // a read the same value in group live.
        String groupPrefix = group + "_";
        if (lemonKey.startsWith(groupPrefix)) {
            lemonKey = lemonKey.substring(groupPrefix.length()) ;
        }

        String path = getLemonValue(group, lemonKey);
        if (TextUtils.isEmpty(path)) {
            RuntimeTrace.trace("H5", null, "reg dyn interceptor url empty");
            return;
        }

        UrlInterceptor.registerInterceptor(path, interceptor);
    }

}
