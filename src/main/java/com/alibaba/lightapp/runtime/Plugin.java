/*
 * Base class for native handlers that a page calls through a bridge. A subclass answers each call
 * with the success, fail or cancel overloads. Each overload wraps its payload in an ActionResponse
 * with status OK, ERROR or NO_RESULT and hands it to the PluginManager given in setup. Events go
 * the other way through EventEmitter, which packs a namespace, an event name, the data and an
 * optional app domain into one object and dispatches it under a single bridge event name. The
 * manager also supplies the context, URLs, extras and UI-thread execution, and a per-API timestamp
 * map throttles rapid repeated calls.
 */
package com.alibaba.lightapp.runtime;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger;
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import taurus.LongParser;

/**
 * <p>Plugin抽象</p>
 */
abstract public class Plugin {
    public static final String TAG = Plugin.class.getName();

    /**
     * Read from a request's args by EventEmitter and copied unchanged into every event that
     * emitter sends.
     */
    public static final String KEY_APPX_DOMAIN = "__appxDomain";
    public static final String KEY_APPX_DOMAIN_APP = "app";

    /**
     * Field names of the error object that both buildErrorResult overloads produce.
     */
    public static final String KEY_ERROR_CODE = "errorCode";
    public static final String KEY_ERROR_MSG = "errorMessage";

    /** 用户取消操作-1 */
    public static final int ERR_CANCEL = -1;
    /** 无效的API */
    public static final int ERR_INVALID_API = 1;
    /** JSON数据解析错误，数据格式无效 */
    public static final int ERR_JSON = 2;
    /** 未知错误 */
    public static final int ERR_UNKNOWN = 3;
    /** 无效的userid */
    public static final int ERR_UID = 4;
    /** 无效的corpid */
    public static final int ERR_CORPID = 5;
    /** 无效的depid */
    public static final int ERR_DEPTID = 19;
    /** 创建私聊会话失败 */
    public static final int ERR_CREAT_CONVERSATION = 6;
    /** 未认证 用户未认证，请重新登陆 */
    public static final int ERR_UNAUTHORIZED = 7;
    /** corpId不匹配  传入的corpId不是当前应用所属的 */
    public static final int ERR_INVALID_CORPID = 8;
    /** 服务端异常 */
    public static final int ERR_SERVICE_CALLBACK = 9;
    /** 无法获取设备信息 */
    public static final int ERR_DEVICE_INFO = 10;
    /** 获取图片失败 */
    public static final int ERR_IMAGE_GET_FAIL = 12;
    /** 重复调用了jsapi 重复调用某api(如选择了选择图片后 立马又选了一次) */
    public static final int ERR_DUPLICATE_INVOKE = 13;
    /** 选择的照片大于一定阈值 可能会抛OOM */
    public static final int ERR_IMAGE_TOO_LARGE = 14;
    /** 不安全的链接 */
    public static final int ERR_INSECURE_LINK = 15;
    /** 参数无权限 */
    public static final int ERR_PARAM_NO_AUTHORITY = 23;
    /** 接口校验失败 传入参数参数错误 */
    public static final int ERR_JSON_PARAM_CODE = 16;
    /** 外部native处理失败 */
    public static final int ERR_CALL_EXTERNAL_NATIVE_CODE = 17;
    /** 外部native处理器未注册failed */
    public static final int ERR_NO_EXTERNAL_HANDLER_CODE = 18;
    /** 请求超时 */
    public static final int ERR_TIME_OUT = 24;
    /** 调用过快 */
    public static final int ERR_FAST_INVOKE = 444;
    /** 无权限 */
    public static final int ERR_PERMISSION = 445;
    /** 通道不存在 */
    public static final int ERR_CHANNEL_NOT_EXIST = 500;

    // SQLite 相关错误
    public static final int ERR_SQLITE_SPACE_NO_ENOUGH = 10100;
    public static final int ERR_SQLITE_DOWN_GRADE = 10101;
    public static final int ERR_SQLITE_CREATE_EXCEPTION = 10102;
    public static final int ERR_SQLITE_UPGRADE_EXCEPTION = 10103;
    public static final int ERR_SQLITE_OPEN_EXCEPTION = 10104;
    public static final int ERR_SQLITE_DB_NOT_EXIST_EXCEPTION = 10106;
    public static final int ERR_SQLITE_TRANSACTION_EXE_EXCEPTION = 10107;
    public static final int ERR_SQLITE_EXEC_VERSION_UPGRADE_EXCEPTION = 10108;
    public static final int ERR_SQLITE_EXEC_DB_CLOSE_EXCEPTION = 10109;

    public static final String EXTRAS_ACTIVITY_INTENT = "extras_activity_intent";

    /**
     * Every emitEvent call is dispatched under this one name, so receivers tell events apart by
     * the namespace and eventName fields inside the payload.
     */
    private static final String EVENT_DT_BIZ_BRIDGE = "dtBizBridgeEvent";

    /**
     * One-element parameter-type array that matches methods whose only parameter is an
     * ActionRequest.
     */
    static final Class[] ACTION_PARAMTYPES = new Class[] { ActionRequest.class };
    /**
     * Stays null until setup runs. Most forwarding methods below skip their work or return null
     * while it is null, but getContext, getIPluginManagerContext and dispatchEvent use it without
     * a check.
     */
    private PluginManager mPluginManager;
    //存储jsapi调用的时间戳，防止过快的重复调用
    private Map<String, Long> mInvokeTimeMap = new ConcurrentHashMap<String, Long>();
    //jsapi过快调用时间间隔 500ms
    protected static final int API_INVOKE_INTERVAL_TIME = 500;
    /**
     * Default EventEmitter
     */
    private EventEmitter mDefaultEventEmitter = new EventEmitter();

    /**
     * Must run before any callback or event can reach the page; calling it again replaces the
     * manager for all later calls.
     */
    public void setup(PluginManager pluginManager) {
        this.mPluginManager = pluginManager;
    }
    /**
     * 发送异步回调, 回调执行成功
     *
     * @param message
     * 		回调消息数据
     * @param callbackId
     * 		回调id
     */
    public void success(final JSONObject message, final String callbackId) {
        // Passes hasMore as false, marking this as the last response for the callback id.
        success(message, callbackId, false);
    }

    public void success(final JSONObject message, final String callbackId, boolean hasMore) {
        ActionResponse response = new ActionResponse(ActionResponse.Status.OK, message);
        // With keepCallback true, the manager is told that more responses will follow on the same
        // callbackId.
        response.setKeepCallback(hasMore);
        callback(response, callbackId);
    }

    public void success(JSONArray message, String callbackId) {
        callback(new ActionResponse(ActionResponse.Status.OK, message), callbackId);
    }

    /**
     * 发送异步回调, 回调执行成功
     *
     * @param message
     * 			回调消息数据
     * @param callbackId
     * 		回调id
     * @param hasMore
     * 		是否还有后续回调
     */
    public void success(final String message, final String callbackId, boolean hasMore) {
        ActionResponse response = new ActionResponse(ActionResponse.Status.OK, message);
        response.setKeepCallback(hasMore);
        callback(response, callbackId);
    }

    /**
     * 发送异步回调, 回调执行成功
     *
     * @param message
     * 		回调消息数据
     * @param callbackId
     * 		回调id
     */
    public void success(final String message, final String callbackId) {
        callback(new ActionResponse(ActionResponse.Status.OK, message), callbackId);
    }

    /**
     * 发送异步回调, 执行成功
     *
     * @param callbackId
     * 		回调id
     */
    public void success(final String callbackId) {
        // Sends only the OK status, with no payload.
        callback(new ActionResponse(ActionResponse.Status.OK), callbackId);
    }

    public void cancel(final String callbackId) {
        // Cancellation is reported as NO_RESULT rather than ERROR, with no payload.
        callback(new ActionResponse(ActionResponse.Status.NO_RESULT), callbackId);
    }

    /**
     * 发送异步回调, 回调执行失败
     *
     * @param message
     * 		回调消息数据
     * @param callbackId
     * 		回调id
     */
    public void fail(final String message, final String callbackId) {
        callback(new ActionResponse(ActionResponse.Status.ERROR, message), callbackId);
    }


    public void failWithTrace(final String message, final String callbackId) {
        // Records the message under the JsApi tag, then sends the same text as an error response.
        RuntimeTrace.trace("JsApi", null, message);
        fail(message, callbackId);
    }

    /**
     * 发送异步回调, 回调执行失败
     *
     * @param message
     * 		回调数据
     * @param callbackId
     * 		回调id
     * @param hasMore
     * 		是否还有后续回调
     */
    public void fail(final JSONObject message, final String callbackId, boolean hasMore) {
        ActionResponse response = new ActionResponse(ActionResponse.Status.ERROR, message);
        response.setKeepCallback(hasMore);
        callback(response, callbackId);
    }

    /**
     * 发送异步回调, 回调执行失败
     *
     * @param message
     * 		回调数据
     * @param callbackId
     * 		回调id
     */
    public void fail(final JSONObject message, final String callbackId) {
        callback(new ActionResponse(ActionResponse.Status.ERROR, message), callbackId);
    }

    /**
     * 发送异步回调, 回调执行失败
     *
     * @param message
     * 		回调数据
     * @param callbackId
     * 		回调id
     */
    public void fail(JSONArray message, String callbackId) {
        callback(new ActionResponse(ActionResponse.Status.ERROR, message), callbackId);
    }

    /**
     * 触发事件
     * @param eventName
     * @param eventData
     */
    public void dispatchEvent(String eventName, JSONObject eventData) {
        // Needs setup to have run, because unlike callback it does not check the manager for null.
        mPluginManager.dispatchEvent(eventName, eventData);
    }

    /**
     * 发送事件
     *
     * @param namespace
     * @param eventName
     * @param eventData
     */
    protected void emitEvent(String namespace, String eventName, JSONObject eventData) {
        // The default emitter is built without a request, so the events it sends never carry an
        // app domain.
        if (mDefaultEventEmitter != null) {
            mDefaultEventEmitter.emitEvent(namespace, eventName, eventData);
        }
    }

    /**
     * 异步回调方法
     *
     * @param status
     *            执行状态
     * @param callback
     *            执行回调方法名称
     */
    public void callback(final ActionResponse status, final String callback) {
        // Before setup the response is dropped without any error.
        if (mPluginManager != null) {
            mPluginManager.callbackToJs(status, callback);
        }
    }

    public void reportInvokeSuccess(final String namespace, final String api, final ActionRequest request) {
        if (mPluginManager != null) {
            // When the request is null, an empty URL and auth type 999 are reported in place of
            // its values.
            mPluginManager.reportInvokeSuccess(namespace, api, request != null ? request.url : "", request != null ? request.authType : 999);
        }
    }

    public void reportInvokeFail(final String namespace, final String api, final String errorCode, final ActionRequest request) {
        if (mPluginManager != null) {
            mPluginManager.reportInvokeFail(namespace, api, errorCode, request != null ? request.url : "", request != null ? request.authType : 999);
        }
    }

    /**
     * Same fallback as the other overloads, but also passes the error message.
     */
    public void reportInvokeFail(final String namespace, final String api, final String errorCode, final String errorMsg, final ActionRequest request) {
        if (mPluginManager != null) {
            mPluginManager.reportInvokeFail(namespace, api, errorCode, errorMsg, request != null ? request.url : "", request != null ? request.authType : 999);
        }
    }


    /**
     * Example: buildErrorResult(ERR_JSON, "bad") gives {"errorCode":2,"errorMessage":"bad"}. A
     * JSONException is only printed, and the object is returned anyway.
     */
    public static JSONObject buildErrorResult(int errorCode, String errorMsg) {
        JSONObject err = new JSONObject();
        try {
            err.put(KEY_ERROR_CODE, errorCode);
            err.put(KEY_ERROR_MSG, errorMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return err;
    }

    /**
     * Stores the code as a string, so receivers see "2" instead of the number 2.
     */
    public static JSONObject buildErrorResult(String errorCode, String errorMsg) {
        JSONObject err = new JSONObject();
        try {
            err.put(KEY_ERROR_CODE, errorCode);
            err.put(KEY_ERROR_MSG, errorMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return err;
    }


    /**
     * PluginManager will pass Activity as Context param.
     * @return the wrapped Activity if there is one, otherwise the PluginManager context
     */
    public Context getContext() {
        // Unwraps at most two levels of ContextWrapper to find an Activity. If the manager context
        // wraps a wrapper around an Activity, that Activity is returned. A deeper Activity, or
        // none at all, returns the manager context unchanged.
        Context ctx = mPluginManager.getContext();
        if (ctx instanceof ContextWrapper) {
            Context baseCtx = ((ContextWrapper)ctx).getBaseContext();
            if (baseCtx instanceof Activity) {
                return baseCtx;
            }

            if (baseCtx instanceof ContextWrapper && ((ContextWrapper)baseCtx).getBaseContext() instanceof Activity) {
                return ((ContextWrapper)baseCtx).getBaseContext();
            }
        }

        return ctx;
    }

    protected IPluginManagerContext getIPluginManagerContext(){
        // Uses the manager without a null check, so it needs setup first.
        return mPluginManager.getIPluginManagerContext();
    }


    public void runOnUiThread(Runnable runnable) {
        if (mPluginManager != null) {
            mPluginManager.runOnUiThread(runnable);
        }
    }

    public void refreshWebView() {
        if (mPluginManager != null) {
            mPluginManager.refreshWebView();
        }
    }

    /**
     * 获取特殊参数：activity原始Intent
     * @return
     */
    protected Bundle getExtras() {
        if (mPluginManager != null) {
            return mPluginManager.getExtras();
        }

        return null;
    }

    /**
     * 获取当前页面的起始URL，或者起始URL对应的unionId
     *
     * @param curUrl 可能由于某些原因，当前页面URL与加载URL不一致，此时，可以传递curUrl，则会获取实际加载的统一idurl
     * @return
     */
    protected String getOriginalUrl(String curUrl) {
        // Without a manager, curUrl comes back unchanged.
        String ret = curUrl;
        if (mPluginManager != null) {
            ret = mPluginManager.getOriginalUrl(curUrl);
        }

        return ret;
    }

    /**
     * 根据上下文获取正确的Url
     *
     * @return 当前Url或者等同于代表当前Url的id
     */
    protected String getCurrentUrl() {
        // Returns null before setup, but an empty string after the manager throws, so callers must
        // handle both values.
        String ret = null;
        try {
            if (mPluginManager != null) {
                ret = mPluginManager.getCurrentUrl();
            }
        } catch (Throwable throwable) {
            // The full stack text is traced, and the Throwable does not propagate.
            String errorMsg = CommonUtils.getStackMsg(throwable);
            RuntimeTrace.trace("lightapp", "", "getCurrentUrl", "errorMsg= ", errorMsg);
            ret = "";
        }
        return ret;
    }


    /**
     * Null before setup, so callers must check the result before logging.
     */
    public IPluginManagerContext.IConsole console() {
        if (mPluginManager != null) {
            return mPluginManager.console();
        }

        return null;
    }

    /**
     * 控制是否拦截物理返回键，如果拦截了，插件需要负责做页面对应的回退操作
     * 回退的进度由IBackInterceptor返回给插件，插件需要自行标记
     *
     * 为避免互相影响，同一页面尽量只有1个插件处理该逻辑
     */
    protected void inappropriateSetInterceptBackButton(final boolean shouldInterceptBack) {
        if (mPluginManager != null) {
            mPluginManager.inappropriateSetInterceptBackButton(shouldInterceptBack);
        }
    }

    /**
     * 判断jsapi的调用是否过快
     * 若调用过快，返回false
     * 若未高频调用，将该调用时间存下，返回true
     *
     * @param apiName
     * @return
     */
    protected boolean isOutIntervalTime(String apiName) {
        // Uses the 500 ms default interval.
        return isOutIntervalTime(apiName, API_INVOKE_INTERVAL_TIME);
    }

    /**
     * Accepts a call when more than the interval has passed since the last accepted call of the
     * same API, or when the clock went backwards, and stores the time only on acceptance. Rejected
     * calls do not extend the window. Example with 500 ms: accepted at 1000, a call at 1400 gives
     * 400 and returns false, a call at 1600 gives 600, returns true and stores 1600. A null or
     * empty name always returns false.
     */
    protected boolean isOutIntervalTime(String apiName, long apiInvokeIntervalTime) {
        if (!TextUtils.isEmpty(apiName)) {
            long lastInvokeTime = LongParser.parse(mInvokeTimeMap.get(apiName));
            long currentTime = System.currentTimeMillis();
            long interval = currentTime - lastInvokeTime;
            // A negative interval means the system clock moved back, so the call is accepted
            // instead of being blocked until the clock catches up.
            if (interval > apiInvokeIntervalTime || interval < 0) {
                mInvokeTimeMap.put(apiName, currentTime);
                return true;
            }
        }
        return false;
    }

    protected View getParentView(){
        if(mPluginManager != null){
            return mPluginManager.getParentView();
        }else{
            return null;
        }

    }

    /**
     * jsonArray转List
     * @param jsonArray
     * @param <T>
     * @return
     * @throws JSONException
     */
    public static <T> List<T> jsonArrayToList(JSONArray jsonArray) throws JSONException {
        // Elements are copied in index order with no conversion, and a null array yields an empty
        // list. Because of erasure the cast to T is unchecked here, so a type mismatch shows up
        // later where the caller reads the element.
        List<T> array = new ArrayList<T>();
        if (jsonArray != null) {
            int size = jsonArray.length();
            for (int i = 0; i < size; i++) {//注意这里应该从0开始
                try {
                    array.add((T) jsonArray.get(i));
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
            }
        }
        return array;
    }

    /**
     * List转jsonArray
     * @param list
     * @param <T>
     * @return
     */
    public static <T> JSONArray listToJsonArray(List<T> list) {
        // A null list gives an empty array, and elements keep their order.
        JSONArray jsonArray = new JSONArray();
        if (list != null) {
            for (int i = 0, size = list.size(); i < size; i++) {
                jsonArray.put(list.get(i));
            }
        }
        return jsonArray;
    }



    /**
     * 获取appId
     * @param request ActionRequest request对象
     * @return appId
     */
    protected  String getAppId(ActionRequest request){
        // Prefers the mini app id over the app info id, and returns null when the request or both
        // infos are absent.
        if(request == null){
            return null;
        }
        if(request.miniAppInfo != null){
            return request.miniAppInfo.miniAppId;
        }
        if(request.appInfo != null){
            return request.appInfo.appId;
        }
        return null;
    }

    /**
     * Every value is turned into a string through optString, so numbers and nested objects arrive
     * in text form. A null object gives null, not an empty map.
     */
    public Map<String, String> jsonObjectToMap(JSONObject json) {
        if (json == null) {
            return null;
        }
        Map<String, String> params = new HashMap<String, String>();
        Iterator iter = json.keys();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            params.put(key, json.optString(key));
        }

        return params;
    }

    protected EventEmitter createEventEmitter(final ActionRequest actionRequest) {
        // An emitter bound to a request carries that request's app domain into each event, unlike
        // the default emitter.
        return new EventEmitter(actionRequest);
    }

    // 用于onActivityResul接口

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        
    }

    /**
     * Subclass override this method to do initialized work
     */
    public void onCreate() {
    }

    public void onDestroy() {
    }

    /**
     * on received new Intent data
     * @param data
     */
    public void onNewIntent(Intent data) {

    }

    /**
     * call when web page finished load
     * @param url
     */
    public void onPageFinished(String url) {

    }

    /**
     * call when web page started
     */
    public void onPageStarted(String url) {

    }

    public void onPause() {
    }

    public void onResume() {
    }

    /**
     * An inner class, so each emitter dispatches through the enclosing plugin and its manager.
     */
    public class EventEmitter {
        private static final String TAG = "PluginEventEmitter";
        private String mAppxDomain;

        EventEmitter(ActionRequest actionRequest) {
            if (actionRequest != null) {
                // Expects args to be non-null. When the key is absent the domain stays null, and
                // emitEvent leaves it out of the payload.
                mAppxDomain = actionRequest.args.optString(KEY_APPX_DOMAIN, null);
            }
        }

        /**
         * For Default EventEmitter
         */
        EventEmitter() {
        }

		/**
		 * 发送事件
		 * 
		 * @param namespace
		 * @param eventName
		 * @param eventData
		 */
		public void emitEvent(String namespace, String eventName,
				JSONObject eventData) {

			// Payload shape, for example
			// {"namespace":"ns","eventName":"e","data":{...},"__appxDomain":"d"}, with the last
			// field only when a domain is known.
			final JSONObject args = new JSONObject();
			try {
				args.put("namespace", namespace);
				args.put("eventName", eventName);
				args.put("data", eventData);
				if (mAppxDomain != null) {
					args.put(KEY_APPX_DOMAIN, mAppxDomain);
				}
			} catch (JSONException e) {
				// On a JSONException the failure is only logged, and the fields already added are
				// still dispatched below.
				MiniLogger.traceApi(TAG,
						"plugin name:", getClass().getSimpleName(),
						"namespace:", namespace, "eventName:", eventName,
						"data:", eventData, "appxDomain", mAppxDomain,
						"exception:", e.getMessage());
			}

			// Goes through Plugin.dispatchEvent, so it needs the enclosing plugin to have been set
			// up.
			Plugin.this.dispatchEvent(EVENT_DT_BIZ_BRIDGE, args);
		}
    }

    public interface IActionCallback<T> {
        void onReceived(T result);
    }

}
