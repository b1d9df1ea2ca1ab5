/*
 * Routes channel events to widget pages that registered for them by event id. registerWidget and
 * unregisterWidget maintain a concurrent map from event id to page. handleEvent wraps each
 * incoming event in one message and pushes it to the page's main H5 bridge, using the Weex path
 * when that bridge is a WeexBridgeImpl and the web path otherwise. Events that have no registered
 * page raise a wrong-channel alarm instead of being delivered.
 */
package com.alibaba.lightapp.runtime.miniwidget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.eapp.core.container.WeexBridgeImpl;
import com.alibaba.lightapp.runtime.miniapp.IMiniPageInstance;
import com.alibaba.lightapp.runtime.miniapp.MiniPageInstance;
import com.alibaba.lightapp.runtime.miniapp.MiniappInstance;
import com.alibaba.lightapp.runtime.miniapp.context.IMiniappContext;
import com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5Page;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MiniWidgetAppInstance extends MiniappInstance {

    private static final String TAG = "MiniWidgetAppInstance";

    public MiniWidgetAppInstance(Context context, Bundle miniappOptions) {
        super(context, miniappOptions);
    }

    public MiniWidgetAppInstance(IMiniappContext miniappContext) {
        super(miniappContext);
    }

    /**
     * ConcurrentHashMap rejects null keys and values, so the guards in registerWidget keep empty
     * ids and null pages from ever reaching put.
     */
    private Map<String, IMiniPageInstance> mEventWidgetMap = new ConcurrentHashMap<>();

    public void registerWidget(final String eventId, final IMiniPageInstance pageInstance) {
        if (TextUtils.isEmpty(eventId) || pageInstance == null) {
            MiniLogger.traceApp(TAG, "registerWidget : illegal params");
            return;
        }

        // A second registration under the same event id replaces the earlier page; only the latest
        // page receives that event.
        mEventWidgetMap.put(eventId, pageInstance);
    }

    public void unregisterWidget(final String eventId) {
        if (TextUtils.isEmpty(eventId)) {
            MiniLogger.traceApp(TAG, "unregisterWidget : illegal params");
            return;
        }

        // Unregistering an id that was never registered does nothing.
        if (mEventWidgetMap.containsKey(eventId)) {
            mEventWidgetMap.remove(eventId);
        }
    }

    @Override
    public void handleEvent(
            final String nameSpace,
            final String eventId,
            final boolean isCached,
            final String cacheTimestamp,
            final JSONObject data) {

        if (data == null || TextUtils.isEmpty(nameSpace) || TextUtils.isEmpty(eventId)) {
            MiniLogger.traceApp(TAG, "handleEvent : illegal params detected");
            return;
        }

        // Every delivered event carries the same five fields, so receivers can read namespace,
        // eventName, data, isCached and cacheTimestamp from one payload shape.
        JSONObject message = new JSONObject();
        message.put("namespace", nameSpace);
        message.put("eventName", eventId);
        message.put("data", data);
        message.put("isCached", isCached);
        message.put("cacheTimestamp", cacheTimestamp);

        IMiniPageInstance registered = mEventWidgetMap.get(eventId);
        if (registered != null) {
            // Registered pages must be MiniPageInstance; any other IMiniPageInstance
            // implementation fails this cast.
            MiniPageInstance pageInstance = (MiniPageInstance) registered;
            H5Page mainPage = pageInstance.getMainPage();
            if (mainPage != null && mainPage.getBridge() != null) {
                H5Bridge bridge = mainPage.getBridge();
                if (bridge instanceof WeexBridgeImpl) {
                    ((WeexBridgeImpl) bridge).sendDataWarpToWeex("dtChannelEvent", message, null);
                } else {
                    mainPage.getBridge().sendDataWarpToWeb("dtChannelEvent", message, null);
                }
            } else {
                MiniLogger.traceApp(TAG, "handleEvent : main page or page bridge is null");
            }

        } else {
            // mAppId comes from the parent instance and identifies which app received an event
            // nobody listens for.
            MiniWidgetUtil.alarmWrongChannel(mAppId, nameSpace, eventId, cacheTimestamp);
        }
    }
}
