package com.alibaba.lightapp.runtime.ariver.resource.bizpreload.impl.task.mock;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.ActionResponse;
import com.alibaba.lightapp.runtime.PluginManager;

import taurus.ContextHolder;

/**
 * Calls a JS API ("service.action") with no page behind it: the call runs through a
 * PluginManager without a WebView, and its answer goes to the callback instead of a page.
 */
public class MockH5JsapiCaller {

    public interface ICallback {
        void onSuccess(Object res);

        void onFail(String errCode, String errMsg);
    }

    public void call(String serviceName, String actionName, JSONObject args, final ICallback callback) {
        PluginManager manager = new PluginManager(ContextHolder.getContext(), null) {
            @Override
            public void doCallbackToJs(ActionResponse response, String callbackId) {
                if (callback == null) {
                    return;
                }
                if (response.getStatus() == ActionResponse.Status.OK) {
                    callback.onSuccess(response.getMessage());
                } else {
                    callback.onFail(response.getStatus().name(), response.getMessage());
                }
            }
        };
        manager.exec(null, serviceName, actionName, args == null ? null : args.toJSONString(),
                "mock_" + actionName, true, 0, null, null, null);
    }
}
