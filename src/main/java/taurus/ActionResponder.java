/*
 * Turns the results of a native JS API call back into responses for the page that made the call,
 * delivered through the plugin manager under one fixed callback id. The success paths copy
 * fastjson data into org.json objects by serialising and reparsing it. If that conversion fails,
 * they still report OK with an empty object. The error paths build the payload with
 * Plugin.buildErrorResult. One instance is created per request, and all of its methods send to
 * that same callback id.
 */
package taurus;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.ActionResponse;
import com.alibaba.lightapp.runtime.Plugin;
import com.alibaba.lightapp.runtime.PluginManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class ActionResponder implements ApiCallback {

    /**
     * Maps an error code string to a string resource id; only respondErrorCode reads it, and codes
     * absent from the map get an empty message.
     */
    private static final Map<String, Integer> codeMap = new HashMap<String, Integer>() {
        {
            put("4", R.string.js_api_response_illegal_invoke);
            put("2", R.string.js_api_response_params_invalid);
            put("-1", R.string.js_api_response_user_cancel);
            put("3", R.string.js_api_response_unknown_error);
            put("25", R.string.js_api_response_network_error);
            put("6", R.string.js_api_response_create_conversation_error);
            put("7", R.string.js_api_response_no_permission);
            put("9", R.string.js_api_response_server_response_error);
            put("100002", R.string.js_api_response_app_not_exist);
        }
    };

    private PluginManager pluginManager;
    private String callbackId;


    /**
     * The callback id ties every response from this instance to the single JS call that created
     * it; a null manager makes every respond method a silent no-op.
     */
    public ActionResponder(PluginManager pluginManager, String callbackId) {
        this.pluginManager = pluginManager;
        this.callbackId = callbackId;
    }

    @Override
    public void respondSuccess(JSONObject json) {
        ActionResponse resp = null;
        // The fastjson object is turned into text and parsed again as org.json, because
        // ActionResponse takes org.json types; a parse failure is caught below, so the caller
        // never sees an exception.
        try {
            if (json != null) {
                org.json.JSONObject jsonObj = new org.json.JSONObject(json.toString());
                resp = new ActionResponse(ActionResponse.Status.OK, jsonObj);
            } else {
                resp = new ActionResponse(ActionResponse.Status.OK, new org.json.JSONObject());
            }
        } catch (Exception e) {
            resp = new ActionResponse(ActionResponse.Status.OK, new org.json.JSONObject());
        }
        // keepCallback is false, so the JS side treats this as the final reply for the callback
        // id.
        resp.setKeepCallback(false);

        if (pluginManager != null) {
            pluginManager.callbackToJs(resp, callbackId);
        }
    }

    @Override
    public void respondWithObject(Object jo) {
        ActionResponse resp = null;
        try {
            if (jo != null) {
                String jsonStr = JSON.toJSONString(jo);
                // JSON.toJSONString runs first, and the instanceof check then picks the parser: a
                // List becomes a JSONArray, anything else is parsed as an object.
                if (jo instanceof List) {
                    JSONArray jsonArray = new JSONArray(jsonStr);
                    resp = new ActionResponse(ActionResponse.Status.OK, jsonArray);
                } else {
                    org.json.JSONObject jsonObj = new org.json.JSONObject(jsonStr);
                    resp = new ActionResponse(ActionResponse.Status.OK, jsonObj);
                }
            } else {
                resp = new ActionResponse(ActionResponse.Status.OK, new org.json.JSONObject());
            }
        } catch (Exception e) {
            resp = new ActionResponse(ActionResponse.Status.OK, new org.json.JSONObject());
        }

        resp.setKeepCallback(false);

        if (pluginManager != null) {
            pluginManager.callbackToJs(resp, callbackId);
        }
    }

    @Override
    public void respondErrorCode(String errCode) {
        // For example, code "7" is in the map, so its resource text from the application context
        // becomes the message, while an unmapped code such as "5" is sent with an empty message.
        String errMsg = codeMap.containsKey(errCode) ?
                AppContext.getContext().getString(codeMap.get(errCode)) : "";
        ActionResponse resp = new ActionResponse(ActionResponse.Status.ERROR, Plugin.buildErrorResult(errCode, errMsg));
        if (pluginManager != null) {
            pluginManager.callbackToJs(resp, callbackId);
        }
    }

    @Override
    public void respondError(String errCode, String errMessage) {
        ActionResponse resp = new ActionResponse(ActionResponse.Status.ERROR, Plugin.buildErrorResult(errCode, errMessage));
        if (pluginManager != null) {
            pluginManager.callbackToJs(resp, callbackId);
        }
    }

    @Override
    public void respondErrorWithData(String errCode, String errMessage, JSONObject data) {
        // The extra data is attached under the "data" key of the error object; if copying it
        // fails, the trace is printed and the error is still sent without data.
        org.json.JSONObject error = Plugin.buildErrorResult(errCode, errMessage);
        try {
            if (data != null) {
                error.put("data", new org.json.JSONObject(data.toString()));
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        ActionResponse resp = new ActionResponse(ActionResponse.Status.ERROR, error);
        if (pluginManager != null) {
            pluginManager.callbackToJs(resp, callbackId);
        }
    }

    @Override
    public void respondWithJson(JSONObject data) {
        // Follows the same steps as respondSuccess: null or unconvertible data yields an OK
        // response with an empty object.
        ActionResponse resp = null;
        try {
            if (data != null) {
                org.json.JSONObject jsonObj = new org.json.JSONObject(data.toString());
                resp = new ActionResponse(ActionResponse.Status.OK, jsonObj);
            } else {
                resp = new ActionResponse(ActionResponse.Status.OK, new org.json.JSONObject());
            }
        } catch (Exception e) {
            resp = new ActionResponse(ActionResponse.Status.OK, new org.json.JSONObject());
        }
        resp.setKeepCallback(false);

        if (pluginManager != null) {
            pluginManager.callbackToJs(resp, callbackId);
        }
    }

}
