/*
 * Routes the "ddExec" and "webDdExec" bridge calls from a web page to a plugin manager, which runs
 * the named service and action with the given args. handleExecEvent first checks that there is a
 * page and a non-empty serviceName and actionName. It then looks for a plugin manager in this
 * order: the hosting activity's type, then the appId in the page params, then the app that owns
 * the page node. The manager must be a MiniappPluginManager. The bridge context is stored with
 * that manager under its id before exec is called, so the manager can send its reply back through
 * that context.
 */
package com.alibaba.lightapp.runtime.miniapp.plugin;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.PageNode;
import com.alibaba.ariver.app.activity.ActivityHelper;
import com.alibaba.ariver.app.api.App;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.ActionRequest;
import com.alibaba.lightapp.runtime.MiniappPluginManager;
import com.alibaba.lightapp.runtime.PluginManager;
import com.alibaba.lightapp.runtime.ariver.TheOneActivityBase;
import com.alibaba.lightapp.runtime.ariver.TheOneActivityHelper;
import com.alibaba.lightapp.runtime.ariver.instance.TheOneAppInstance;
import com.alibaba.lightapp.runtime.ariver.legacy.node.ITheOneApp;
import com.alibaba.lightapp.runtime.ariver.node.TheOneH5PageNode;
import com.alibaba.lightapp.runtime.feature.RuntimeFeatureManager;
import com.alibaba.lightapp.runtime.miniapp.MiniappInstance;
import com.alibaba.lightapp.runtime.miniapp.activity.MiniappActivity;
import com.alibaba.lightapp.runtime.miniapp.manager.MiniAppInstanceManager;
import com.alibaba.lightapp.runtime.miniapp.manager.MiniAppPermissionHintManager;
import com.alibaba.lightapp.runtime.miniapp.util.MiniAppUtil;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Utils;

/**
 * Plugin for nuva jsapi bridge.
 *
 */
public class MiniappNuvaBridgePlugin extends H5SimplePlugin {

    /**
     * Both action names are added to the filter so that the container hands these events to
     * handleEvent. super.onPrepare runs first so that any actions the base class registers are
     * kept.
     */
    @Override
    public void onPrepare(H5EventFilter h5EventFilter) {
        super.onPrepare(h5EventFilter);
        h5EventFilter.addAction("ddExec");
        h5EventFilter.addAction("webDdExec");
    }

    @Override
    public boolean handleEvent(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        String action = h5Event.getAction();
        // The two actions share one path. Any other action is passed to the base class, which
        // decides whether it is handled.
        if ("ddExec".equals(action) || "webDdExec".equals(action)) {
            return handleExecEvent(h5Event, h5BridgeContext);
        }
        return super.handleEvent(h5Event, h5BridgeContext);
    }
    /**
     * Every return path gives true, so the event counts as consumed even when an error is sent.
     * The method is protected, so the session subclass can send its own action through this same
     * logic.
     */
    protected boolean handleExecEvent(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        Activity activity = h5Event.getActivity();
        H5Page h5Page = h5Event.getH5page();
        // The page is checked before anything else because its URL and params are read later to
        // build the request.
        if (h5Page == null) {
            h5BridgeContext.sendError(10005, "page is null");
            return true;
        }
        String service = H5Utils.getString(h5Event.getParam(), "serviceName");
        String api = H5Utils.getString(h5Event.getParam(), "actionName");
        // A missing or empty serviceName or actionName sends error 10001 without looking for a
        // plugin manager.
        if (TextUtils.isEmpty(service) || TextUtils.isEmpty(api)) {
            h5BridgeContext.sendError(10001, "api is null");
            return true;
        }
        JSONObject args = H5Utils.getJSONObject(h5Event.getParam(), "args", null);
        // A missing args object becomes an empty one, so args.toString() at exec is never called
        // on null.
        if (args == null) {
            args = new JSONObject();
        }
        H5Utils.getString(h5Event.getParam(), "alias");
        PluginManager pluginManager = null;
        // The branches exclude each other. A TheOneActivityBase whose helper is not a
        // TheOneActivityHelper leaves the manager null and never reaches the appId lookup. The
        // appId path runs only for other activities whose page has params.
        if(activity instanceof MiniappActivity){
            pluginManager = ((MiniappActivity)activity).getMiniappInstance().getPluginManager();
        }else if(activity instanceof TheOneActivityBase){
            ActivityHelper activityHelper = ((TheOneActivityBase)activity).getActivityHelper();
            if(activityHelper instanceof TheOneActivityHelper){
                pluginManager = ((TheOneActivityHelper)activityHelper).getMiniAppPluginManager();
            }
        }else if(h5Page.getParams() != null){
            String appId = h5Page.getParams().getString("appId");
            // For an embedded web view page with no appId, the id is read from the web view tag
            // param instead.
            if(TextUtils.isEmpty(appId) && MiniAppUtil.isEmbedWebView(h5Page)){
                appId = H5Utils.getString(h5Page.getParams(), "MINI-PROGRAM-WEB-VIEW-TAG");
            }
            MiniappInstance miniAppInstance = MiniAppInstanceManager.getInstance().getMiniAppInstance(appId);
            if(miniAppInstance != null){
                pluginManager = miniAppInstance.getPluginManager();
            }
            // Used only when no instance is registered for the appId. If the page is a PageNode
            // whose app is an ITheOneApp, that app's instance supplies the manager.
            if(pluginManager == null && h5Page instanceof PageNode){
                App app = ((PageNode)h5Page).getApp();
                if(app instanceof ITheOneApp){
                    TheOneAppInstance appInstance = ((ITheOneApp)app).getAppInstance();
                    if(appInstance != null){
                        pluginManager = appInstance.getPluginManager();
                    }
                }
            }
        }
        if (pluginManager != null) {
            // Only MiniappPluginManager has the callback setters used below. Any other type is
            // rejected with the same code 10002 that a missing manager gets.
            if (!(pluginManager instanceof MiniappPluginManager)) {
                h5BridgeContext.sendError(10002, "plugin manager is invalid");
                return true;
            }
            String url = h5Page.getUrl();
            // The bridge context id is used as the callback tag. It is both the key the context is
            // stored under and the tag passed to exec, which ties the reply to this call.
            String callbackTag = h5BridgeContext.getId();
            ActionRequest.MiniAppInfo miniAppInfo = new ActionRequest.MiniAppInfo();
            Bundle bundle = h5Page.getParams();
            miniAppInfo.miniAppId = H5Utils.getString(bundle, "appId");
            if(TextUtils.isEmpty(miniAppInfo.miniAppId) && MiniAppUtil.isEmbedWebView(h5Page)
                    && RuntimeFeatureManager.getInstance().isFeatureOpen("hybrid_enable_embed_web_view_mini_app_id_query", true)){
                miniAppInfo.miniAppId = H5Utils.getString(bundle, "MINI-PROGRAM-WEB-VIEW-TAG");
            }
            miniAppInfo.corpId = H5Utils.getString(bundle, "ddCorpId");
            miniAppInfo.micrpAppId = H5Utils.getString(bundle, "ddAppId");
            miniAppInfo.microAgentId = H5Utils.getString(bundle, "ddAgentId");
            miniAppInfo.type = H5Utils.getString(bundle, "ddAppType");
            // Only service "internal.util" with action "registerNativeCall" is stored as an
            // internal callback; every other call uses setCallback. Both are registered before
            // exec, so a reply made during exec can already find its context.
            if (TextUtils.equals(service, "internal.util") && TextUtils.equals(api, "registerNativeCall")) {
                ((MiniappPluginManager) pluginManager).setInternalCallback(callbackTag, h5BridgeContext);
            } else {
                ((MiniappPluginManager) pluginManager).setCallback(callbackTag, h5BridgeContext);
            }
            //权限管控hint
            if(RuntimeFeatureManager.getInstance().isFeatureOpen("hybrid_nuva_bridge_check_permission_hint", true)){
                // The permission hint check runs before exec and only while its feature switch is
                // on; it defaults to on.
                MiniAppPermissionHintManager.getInstance().checkShowH5PluginHint(h5Event, service, api);
            }
            // The page URL is passed twice, and the args JSON is passed as a string.
            pluginManager.exec(url, service, api, args.toString(), callbackTag, true, 2, miniAppInfo, h5Page, url);
        } else {
            h5BridgeContext.sendError(10002, "plugin manager is null");
        }
        return true;
    }
}
