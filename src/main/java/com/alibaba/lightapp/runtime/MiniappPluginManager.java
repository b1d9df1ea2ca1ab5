/*
 * PluginManager for mini apps that returns JS API results through H5BridgeContext objects. Callers
 * register a bridge context per callback id with setCallback, or a single internal one with
 * setInternalCallback. The callback methods look that context up, convert the ActionResponse into
 * a fastjson object with "success" and "content" keys, and send it. doCallbackToJs drops the entry
 * once the callback is finished. Events go to the top H5Page of H5Service. Host lifecycle hooks
 * are passed to PluginManager only when the feature switch read in the constructor is on.
 */
package com.alibaba.lightapp.runtime;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.lightapp.runtime.feature.RuntimeFeatureManager;
import com.alibaba.lightapp.runtime.feature.RuntimeGrayReleaseManager;
import com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import taurus.JsonUtils;

public class MiniappPluginManager extends PluginManager {
    private static final String TAG = "MiniappPluginManager";
    private static final String RESULT_KEY_SUCCESS = "success";
    private static final String RESULT_KEY_CONTENT = "content";

    /**
     * Holds at most one entry at a time, because setInternalCallback only adds when the map is
     * empty.
     */
    private Map<String, H5BridgeContext> mInternalBridgeContexts = new ConcurrentHashMap<>();
    /**
     * Being a ConcurrentHashMap, a null callId or bridgeContext passed to setCallback throws
     * NullPointerException.
     */
    private Map<String, H5BridgeContext> mCallbacks = new ConcurrentHashMap<>();
    private boolean mHandleHostLifeCycleChange = false;

    public MiniappPluginManager(IPluginManagerContext context) {
        super(context);
        // Read once per instance; every lifecycle override below checks this flag.
        mHandleHostLifeCycleChange = RuntimeFeatureManager.getInstance().isFeatureOpen("hybrid_enable_handle_plugin_life_cycle_change", true);
    }

    public void setCallback(String callId, H5BridgeContext bridgeContext) {
        mCallbacks.put(callId, bridgeContext);
    }

    public H5BridgeContext getBridgeContext(String callBackId) {
        return mCallbacks.get(callBackId);
    }

    /**
     * Ignored while any entry exists, even one under a different callId;
     * resetInternalBridgeContext must run before another context can be registered.
     */
    public void setInternalCallback(String callId, H5BridgeContext bridgeContext) {
        if (mInternalBridgeContexts.isEmpty()) {
            mInternalBridgeContexts.put(callId, bridgeContext);
        }
    }

    public void resetInternalBridgeContext() {
        mInternalBridgeContexts.clear();
    }

    @Override
    public void dispatchEvent(String event, final JSONObject detail) {
        H5Service h5Service = (H5Service) H5Utils.findServiceByInterface(H5Service.class.getName());
        if (h5Service != null) {
            H5Page h5Page = h5Service.getTopH5Page();
            if (h5Page != null) {
                try {
                    // The org.json detail is turned into fastjson by serializing and reparsing it;
                    // a null detail is sent as null.
                    h5Page.sendEvent(event, detail != null ? com.alibaba.fastjson.JSONObject.parseObject(detail.toString()) : null);
                } catch (Exception e) {
                    e.printStackTrace();
                    MiniLogger.traceApi(TAG, "dispatchEvent exception: ", e.getMessage());
                }
            }
        }
    }

    @Override
    public void doCallbackToJs(ActionResponse response, String callbackId) {
        // An empty callback id, or one with no registered context, means the response is silently
        // dropped.
        if (mCallbacks != null && !TextUtils.isEmpty(callbackId)) {

            H5BridgeContext bridgeContext = mCallbacks.get(callbackId);
            if (bridgeContext != null) {
                boolean hasKeepCallback = response.getKeepCallback();
                com.alibaba.fastjson.JSONObject result = buildResult(response);
                // With the gray switch on, a kept callback stays registered and its result carries
                // "_keepcb_" = true. With the switch off, the entry is removed after every send,
                // even a kept one, so later results for that id are dropped.
                if (RuntimeGrayReleaseManager.getInstance().isGrayOpen("ga_511x_result_keep_callbak", true)) {
                    if (hasKeepCallback) {
                        result.put("_keepcb_", true);
                        bridgeContext.sendBridgeResultWithCallbackKept(result);
                    } else {
                        bridgeContext.sendBridgeResult(result);
                        mCallbacks.remove(callbackId);
                    }
                } else {
                    if (hasKeepCallback) {
                        bridgeContext.sendBridgeResultWithCallbackKept(result);
                    } else {
                        bridgeContext.sendBridgeResult(result);
                    }
                    mCallbacks.remove(callbackId);
                }
            }
        }
    }

    @Override
    public void doCallbackToJsWithInternalBridgeContext(ActionResponse response, String callbackId) {
        if (response != null && !TextUtils.isEmpty(callbackId)) {
            if (mInternalBridgeContexts != null && !mInternalBridgeContexts.isEmpty()) {
                H5BridgeContext bridgeContext = mInternalBridgeContexts.get(callbackId);

                if (bridgeContext != null) {
                    com.alibaba.fastjson.JSONObject result = buildResult(response);
                    if (response.getKeepCallback()) {
                        bridgeContext.sendBridgeResultWithCallbackKept(result);
                    } else {
                        bridgeContext.sendBridgeResult(result);
                    }
                }

            } else {
                MiniLogger.traceApp(TAG, "doCallbackToJsWithInternalBridgeContext : mInternalBridgeContexts map is empty");
            }
        } else {
            MiniLogger.traceApp(TAG, "doCallbackToJsWithInternalBridgeContext : callback id is null or ActionResponse is null");
        }
    }

    /**
     * OK and NO_RESULT map to success true and ERROR to false; any other status leaves "success"
     * out. "content" is always a string.
     */
    private com.alibaba.fastjson.JSONObject buildResult(ActionResponse response) {
        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();

        ActionResponse.Status status = response.getStatus();
        if (ActionResponse.Status.OK == status || ActionResponse.Status.NO_RESULT == status) {
            json.put(RESULT_KEY_SUCCESS, true);
        } else if (ActionResponse.Status.ERROR == status) {
            json.put(RESULT_KEY_SUCCESS, false);
        }

        Object message = response.getMessage();
        String str;
        // When the gray switch is on and the message is a String, it is kept if it is already
        // JSON, otherwise serialized with JsonUtils.toJson, falling back to the raw string if that
        // returns null. Other non-null messages use toString, and a null message gives "".
        if (RuntimeGrayReleaseManager.getInstance().isGrayOpen("ga_4731x_enable_h5_ret_json_string") && message instanceof String) {
            str = (String)message;
            if (!RuntimeUtil.isJSONString(str)) {
                str = JsonUtils.toJson(message);
                if (str == null) {
                    str = (String)message;
                }
            }
        } else if (message != null) {
            str = message.toString();
        } else {
            str = "";
        }
        json.put(RESULT_KEY_CONTENT, str);
        return json;
    }


    @Override
    public void handleCreate() {
        // Like the other lifecycle overrides, this does nothing when the switch was off at
        // construction.
        if (mHandleHostLifeCycleChange) {
            super.handleCreate();
        }
    }

    @Override
    public void handleNewIntent(Intent intent) {
        if (mHandleHostLifeCycleChange) {
            super.handleNewIntent(intent);
        }
    }

    @Override
    public void handleResume() {
        if (mHandleHostLifeCycleChange) {
            super.handleResume();
        }
    }

    @Override
    public void handlePause() {
        if (mHandleHostLifeCycleChange) {
            super.handlePause();
        }
    }

    @Override
    public void handleDestroy() {
        if (mHandleHostLifeCycleChange) {
            super.handleDestroy();
        }
    }

    @Override
    public void updateContext(Context context) {
        if (mHandleHostLifeCycleChange) {
            super.updateContext(context);
        }
    }
}
