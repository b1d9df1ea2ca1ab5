package com.alibaba.lightapp.runtime.miniapp.manager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.lightapp.runtime.miniapp.MiniappInstance;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The running mini apps, one instance per appId, and the ids handed to their pages.
 */
public final class MiniAppInstanceManager {
    private static final MiniAppInstanceManager INSTANCE = new MiniAppInstanceManager();

    private final Map<String, MiniappInstance> mInstances = new ConcurrentHashMap<>();
    private final AtomicInteger mGlobalPageId = new AtomicInteger();

    private MiniAppInstanceManager() {
    }

    public static MiniAppInstanceManager getInstance() {
        return INSTANCE;
    }

    /** The running instance of the app, or null. */
    public MiniappInstance getMiniAppInstance(String appId) {
        return TextUtils.isEmpty(appId) ? null : mInstances.get(appId);
    }

    /**
     * The running instance of the options' "appId", made on first use (a widget instance when
     * "miniWidgetType" is "miniWidgetWeex"); null without an appId.
     */
    public synchronized MiniappInstance getMiniAppInstance(Context context, Bundle options) {
        String appId = options == null ? null : options.getString("appId");
        if (TextUtils.isEmpty(appId)) {
            return null;
        }
        MiniappInstance instance = mInstances.get(appId);
        if (instance == null) {
            instance = "miniWidgetWeex".equals(options.getString("miniWidgetType"))
                    ? new com.alibaba.lightapp.runtime.miniwidget.MiniWidgetAppInstance(context, options)
                    : new MiniappInstance(context, options);
            mInstances.put(appId, instance);
        }
        return instance;
    }

    /** A new page id, unique while the process runs. */
    public int getGlobalPageId() {
        return mGlobalPageId.incrementAndGet();
    }
}
