/*
 * One mini app built around its options Bundle: the app id and the plugin manager's context both
 * read that Bundle. initPageInstance makes pages through the web container's H5Service. Tab-bar
 * bridge calls go to the session tab manager, and channel events go out through the plugin
 * manager's dispatchEvent.
 */
package com.alibaba.lightapp.runtime.miniapp;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.IPluginManagerContext;
import com.alibaba.lightapp.runtime.MiniappPluginManager;
import com.alibaba.lightapp.runtime.PluginManager;
import com.alibaba.lightapp.runtime.miniapp.manager.MiniAppSessionTabManager;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.util.H5Utils;

/**
 * One running mini app: the plugin manager its ddExec calls run through and the tab pages of its
 * session.
 */
public class MiniappInstance {
    protected final Context mContext;
    protected final Bundle mOptions;
    protected final String mAppId;
    private final MiniappPluginManager mPluginManager;
    private final MiniAppSessionTabManager mSessionTabManager = new MiniAppSessionTabManager();
    /**
     * Written only through the plugin manager context's setInterceptBackButton below.
     */
    private boolean mInterceptBackButton;

    public MiniappInstance(Context context, Bundle miniappOptions) {
        mContext = context;
        // A null options Bundle is replaced by an empty one, so mOptions is never null; mAppId is
        // then null.
        mOptions = miniappOptions == null ? new Bundle() : miniappOptions;
        // Read once, so a later change to "appId" in the Bundle is not seen by getAppId.
        mAppId = mOptions.getString("appId");
        // The anonymous context reads mOptions on every call, so it sees the Bundle as it is at
        // that moment, not a snapshot.
        mPluginManager = new MiniappPluginManager(new IPluginManagerContext() {
            @Override
            public Bundle getExtras() {
                return mOptions;
            }

            @Override
            public String getCurrentUrl() {
                return mOptions.getString("url");
            }

            @Override
            public String getOriginalUrl(String currentUrl) {
                return currentUrl;
            }

            @Override
            public View getParentView() {
                return null;
            }

            @Override
            public void refreshWebView() {
            }

            @Override
            public void setInterceptBackButton(boolean intercept) {
                mInterceptBackButton = intercept;
            }
        });
    }

    public MiniappInstance(com.alibaba.lightapp.runtime.miniapp.context.IMiniappContext miniappContext) {
        this(miniappContext.getContext(), miniappContext.getMiniappOptions());
    }

    public String getAppId() {
        return mAppId;
    }

    /**
     * Makes a page of the app for the url in the web container and tells the listener: prepared,
     * then ready; or failed when there is no activity or container to show it in.
     */
    public void initPageInstance(Context context, String url, Bundle options, IMiniPageInstanceInitListener listener) {
        // Looks the web container service up by its interface name; null is handled just below.
        com.alipay.mobile.h5container.service.H5Service h5 = (com.alipay.mobile.h5container.service.H5Service)
                H5Utils.findServiceByInterface(com.alipay.mobile.h5container.service.H5Service.class.getName());
        // Creating a page needs an Activity; any other Context, or no service, fails at once and
        // onPrepare is never called.
        if (!(context instanceof android.app.Activity) || h5 == null) {
            listener.onFail("instance_prepare_fail", "no activity or web container");
            return;
        }
        com.alipay.mobile.h5container.api.H5Bundle bundle = new com.alipay.mobile.h5container.api.H5Bundle();
        // Copies the options so that adding "url" leaves the caller's Bundle unchanged.
        Bundle params = options == null ? new Bundle() : new Bundle(options);
        params.putString("url", url);
        bundle.setParams(params);
        H5Page page = h5.createPage((android.app.Activity) context, bundle);
        if (page == null) {
            listener.onFail("instance_prepare_fail", "no page");
            return;
        }
        // onPrepare then onSuccess run back to back on the calling thread.
        listener.onPrepare(new MiniPageInstance(page));
        listener.onSuccess();
    }

    public PluginManager getPluginManager() {
        return mPluginManager;
    }

    public MiniAppSessionTabManager getSessionTabManager() {
        return mSessionTabManager;
    }

    /**
     * switchTab {url} shows that tab (error 2 when the url is none of the tabs); setTabBar takes
     * the tab bar {items}. True when the action was one of the two.
     */
    public boolean handleSessionTabBarAction(H5Event event, H5BridgeContext context) {
        String action = event.getAction();
        JSONObject param = event.getParam();
        // After the bar is stored, the calling page is kept as a tab page when its url is one of
        // the tabs.
        if ("setTabBar".equals(action)) {
            mSessionTabManager.setTabBar(param);
            H5Page page = event.getH5page();
            if (page != null && mSessionTabManager.isTabUrl(page.getUrl())) {
                mSessionTabManager.addTabPage(page);
            }
        } else if ("switchTab".equals(action)) {
            String url = H5Utils.getString(param, "url");
            // An empty url, or one switchTab rejects, gets an error reply but still returns true
            // because the action was handled.
            if (TextUtils.isEmpty(url) || !mSessionTabManager.switchTab(url)) {
                context.sendError(H5Event.Error.INVALID_PARAM.getCode(), "not a tab: " + url);
                return true;
            }
        } else {
            // Any other action is left to other handlers, with no reply sent.
            return false;
        }
        JSONObject result = new JSONObject();
        result.put("success", true);
        context.sendBridgeResult(result);
        return true;
    }

    /** A channel event for the app: fired on its pages as "dtChannelEvent". */
    public void handleEvent(String nameSpace, String eventId, boolean isCached, String cacheTimestamp,
            JSONObject data) {
        org.json.JSONObject detail = new org.json.JSONObject();
        try {
            detail.put("namespace", nameSpace);
            detail.put("eventName", eventId);
            // org.json drops a key whose put value is null, so a null namespace, data or
            // cacheTimestamp is left out of the detail. The fastjson data is copied by serializing
            // it and parsing the text.
            detail.put("data", data == null ? null : new org.json.JSONObject(data.toJSONString()));
            detail.put("isCached", isCached);
            detail.put("cacheTimestamp", cacheTimestamp);
        } catch (org.json.JSONException e) {
            // The event is dropped without being dispatched.
            return;
        }
        mPluginManager.dispatchEvent("dtChannelEvent", detail);
    }
}
