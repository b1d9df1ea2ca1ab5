package com.alibaba.lightapp.runtime.ariver.utils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.SendToWorkerCallback;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.PluginManager;
import com.alibaba.lightapp.runtime.ariver.instance.TheOneAppInstance;
import com.alibaba.lightapp.runtime.ariver.legacy.node.ITheOneApp;

/**
 * Helpers for apps the mini-program engine runs.
 */
public final class TheOneAppUtils {
    private TheOneAppUtils() {
    }

    /**
     * Fires the event, with the data as its detail, through the app's plugin manager; false when
     * the app has none.
     */
    public static boolean sendToAppWrapData(App app, String event, JSONObject data, SendToWorkerCallback callback) {
        TheOneAppInstance instance = app instanceof ITheOneApp ? ((ITheOneApp) app).getAppInstance() : null;
        PluginManager manager = instance == null ? null : instance.getPluginManager();
        if (manager == null) {
            return false;
        }
        try {
            manager.dispatchEvent(event, data == null ? null : new org.json.JSONObject(data.toJSONString()));
        } catch (org.json.JSONException e) {
            return false;
        }
        if (callback != null) {
            JSONObject result = new JSONObject();
            result.put("success", true);
            callback.onCallBack(result);
        }
        return true;
    }
}
