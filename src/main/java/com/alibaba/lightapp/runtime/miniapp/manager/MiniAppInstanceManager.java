package com.alibaba.lightapp.runtime.miniapp.manager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.miniapp.MiniappInstance;
import com.alipay.mobile.nebulacore.Nebula;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import taurus.NetworkService;
import taurus.ResultCallback;
import taurus.ServiceLocator;

/**
 * The running mini apps, one instance per appId (its API permissions loaded when it is made),
 * and the ids handed to their pages.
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
            loadApiPermission(appId);
        }
        return instance;
    }

    /** Hands the app's API permission config, as the mini-app server holds it, to the container. */
    private static void loadApiPermission(final String appId) {
        ServiceLocator.get(NetworkService.class).request(new NetworkRequest.Builder()
                .setPath("/r/Adaptor/MiniAppExtI/getApiPermission").putParam("appId", appId).build(),
                JSONObject.class, new ResultCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject config) {
                        if (config != null) {
                            Nebula.getH5TinyAppService().putJson(appId, config);
                        }
                    }
                });
    }

    /** A new page id, unique while the process runs. */
    public int getGlobalPageId() {
        return mGlobalPageId.incrementAndGet();
    }
}
