/*
 * A JS API plugin that claims requests for the "taurus.common" service and runs them off the
 * calling thread. handle returns a deferred response at once, and dispatch later answers through
 * an ActionResponder bound to the request's callback id. dispatch checks its steps in a fixed
 * order: the handler must exist, the API context must build, permission must be granted, and
 * interceptors must not claim the call. Each failed check sends one error or success response and
 * stops, so each request gets exactly one reply. Only after every check passes is the registered
 * handler invoked.
 */
package taurus;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.ActionRequest;
import com.alibaba.lightapp.runtime.ActionResponse;
import com.alibaba.lightapp.runtime.PluginManager;
import com.alibaba.lightapp.runtime.module.ModuleManifest;
import com.alibaba.lightapp.runtime.module.plugin.runtime.H5JsApiExtPlugin;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebula.webview.APWebViewClient;

import java.lang.ref.WeakReference;

public class TaurusJsApiExtPlugin extends H5JsApiExtPlugin implements ModuleManifest.Builder {

    public TaurusJsApiExtPlugin() {
    }

    /**
     * As a module manifest builder, it offers this same instance as the plugin.
     */
    @Override
    public Object build() {
        return getPlugin();
    }

    @Override
    public boolean needHandle(ActionRequest actionRequest) {
        return "taurus.common".equals(actionRequest.service);
    }

    /**
     * ActionResponse.furtherResponse tells the runtime that the reply will come later by callback;
     * the real work runs on the shared thread pool, so the handler runs off the calling thread.
     */
    @Override
    public ActionResponse handle(ActionRequest actionRequest, Context context, PluginManager pluginManager) {
        ThreadPool.getInstance().execute(() -> {
            dispatch(actionRequest, pluginManager, context);
        });

        return ActionResponse.furtherResponse();
    }

    /**
     * Permission checks and interceptors both need the built ApiContext, so the context is built
     * before either of them runs.
     */
    private void dispatch(ActionRequest actionRequest, PluginManager pluginManager, Context context) {
        String action = actionRequest.action;
        ApiCallback responseCallback = new ActionResponder(pluginManager, actionRequest.callbackId);
        JsApiHandler pluginMethod = JsApiRegistry.getHandler(action);
        if (pluginMethod == null) {
            responseCallback.respondError("1", "当前端不支持此API");
            return;
        }

        H5Event.Builder h5eventBuilder = new H5Event.Builder();
        h5eventBuilder.target(actionRequest.miniAppH5page);

        // The mini app id takes priority over the app id; if neither is set, the id is an empty
        // string.
        String appId = "";
        if (actionRequest.miniAppInfo != null
            && !TextUtils.isEmpty(actionRequest.miniAppInfo.miniAppId)) {
            appId = actionRequest.miniAppInfo.miniAppId;
        } else if (actionRequest.appInfo != null
            && !TextUtils.isEmpty(actionRequest.appInfo.appId)) {
            appId = actionRequest.appInfo.appId;
        }
        ApiContext apiContext = null;
        try {
            // Parsing args with fastjson or building the context can throw; any failure is
            // reported as code "3" with the exception message, and the handler is not run.
            apiContext = new ApiContext.Builder()
                .activity(resolveActivity(context))
                .params(JSON.parseObject(actionRequest.args.toString()))
                .appId(appId)
                .url(actionRequest.url != null ? actionRequest.url : "")
                .webView((APWebView) null)
                .appIdMissing(actionRequest.appInfo == null || actionRequest.appInfo.appId == null)
                .webViewClient((APWebViewClient) null)
                .event(h5eventBuilder.build())
                .build();
        } catch (Exception e) {
            e.printStackTrace();
            responseCallback.respondError("3", e.getMessage());
            return;
        }


        Log2.info("taurusWeb", "TaurusJsApiExtPlugin", "appid: " + appId + "url:" + apiContext.getUrl());
        if (!JsApiPermissionChecker.getInstance().hasPermission(action, apiContext)) {
            Log2.info("taurusWeb", "TaurusJsApiExtPlugin", "api:" + action + "无权限" + apiContext);
            responseCallback.respondError("7", "JSAPI 接口无权限");
            return;
        }

        // If an interceptor claims the call, the page gets a success response with an empty
        // object, and the handler is skipped.
        if (JsApiRegistry.intercept(action, apiContext, responseCallback)) {
            Log2.info("taurusWeb", "TaurusJsApiExtPlugin", "api:" + action + "被拦截" + apiContext);
            responseCallback.respondSuccess((JSONObject) null);
            return;
        }
        JsApiInvoker inv = new JsApiInvoker(pluginMethod);
        inv.invoke(action, apiContext, responseCallback);
    }

    /**
     * Falls back to the top Activity held by the app state tracker; the result is null when there
     * is no reference or the referenced Activity has been collected.
     */
    protected Activity resolveActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }

        // 取当前栈顶 Activity
        WeakReference<Activity> weakReference = AppStateTracker.getInstance().getCurrentActivityRef();
        if (weakReference != null) {
            return weakReference.get();
        }
        return null;
    }

    public H5JsApiExtPlugin getPlugin() {
        return TaurusJsApiExtPlugin.this;
    }
}
