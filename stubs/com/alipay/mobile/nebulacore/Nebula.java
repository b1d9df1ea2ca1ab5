// Stand-in for the web container's static entry: its service, its providers and the tiny-app permission check.
package com.alipay.mobile.nebulacore;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.provider.H5ProviderManager;
import com.alipay.mobile.nebula.tinypermission.H5ApiManager;
import com.alipay.mobile.nebula.util.H5Utils;

public final class Nebula {
    private Nebula() {
    }

    public static H5Service getService() {
        return (H5Service) H5Utils.findServiceByInterface(H5Service.class.getName());
    }

    /** Opens the app's session in the container and names it in the page parameters ("sessionId"). */
    public static void initSession(String appId, android.os.Bundle bundle, com.alipay.mobile.h5container.api.H5Context context) {
        H5Service service = getService();
        if (service == null || bundle == null) {
            return;
        }
        String sessionId = "session_" + appId;
        service.addSession(sessionId);
        bundle.putString("sessionId", sessionId);
    }

    public static H5ProviderManager getProviderManager() {
        H5Service service = getService();
        return service == null ? null : service.getProviderManager();
    }

    /** The pages that were opened, less those only prerendered ("isPrerender"). */
    public static java.util.Stack<H5Page> getSessionPagesWithOutPrerender(java.util.Stack<H5Page> pages) {
        java.util.Stack<H5Page> shown = new java.util.Stack<>();
        for (H5Page page : pages) {
            if (page.getParams() == null || !page.getParams().getBoolean("isPrerender", false)) {
                shown.add(page);
            }
        }
        return shown;
    }

    /** Whether the page asked to stay alive ("keepAlive") when it would be closed. */
    public static boolean needPageKeepAlive(H5Page page, android.app.Activity activity) {
        return page != null && page.getParams() != null && page.getParams().getBoolean("keepAlive", false);
    }

    /** Keeps the screen alive by moving its task to the back. */
    public static void doKeepAlive(android.app.Activity activity, android.os.Bundle params) {
        if (activity != null) {
            activity.moveTaskToBack(true);
        }
    }

    /** The app's API permission provider; without one, nothing is permitted. */
    public static H5ApiManager getH5TinyAppService() {
        H5ProviderManager providers = getProviderManager();
        Object manager = providers == null ? null : providers.getProvider(H5ApiManager.class.getName());
        if (manager instanceof H5ApiManager) {
            return (H5ApiManager) manager;
        }
        return new H5ApiManager() {
            @Override
            public boolean hasPermission(String appId, String item, String type, H5Page h5page) {
                return false;
            }

            @Override
            public int shouldInterceptJSApiCall(H5Event event, String appId, H5BridgeContext context, H5Page h5Page) {
                return 1;
            }
        };
    }

    /** Debug build of the container. */
    public static boolean DEBUG = false;

    private static final java.util.concurrent.atomic.AtomicInteger PAGE_ID = new java.util.concurrent.atomic.AtomicInteger();
    private static final BugMeManager BUG_ME_MANAGER = new BugMeManager();

    /** The container's debug-tool manager: no page may be debugged here. */
    public static BugMeManager getH5BugMeManager() {
        return BUG_ME_MANAGER;
    }

    public static final class BugMeManager {
        public void setWebViewDebugging(String url, com.alipay.mobile.nebula.webview.APWebView webView) {
        }

        public boolean hasAccessToDebug(String url) {
            return false;
        }
    }

    /** The behaviour-log handler; none here. */
    public static Object getH5LogHandler() {
        return null;
    }

    /** A new page id. */
    public static int getPageId() {
        return PAGE_ID.incrementAndGet();
    }

    /** True when the url is a tiny-app scheme the container opened itself; none are here. */
    public static boolean interceptSchemeForTiny(String url, H5Page page) {
        return false;
    }

    /** True when the url opened another app (deep link); none are opened here. */
    public static boolean enableOpenScheme(String url, String originalUrl, String fromType) {
        return false;
    }

    /** Drops the start-up timing parameters from the page parameters given to the bridge. */
    public static void removeBridgeTimeParam(com.alibaba.fastjson.JSONObject params) {
        if (params != null) {
            params.remove("startFromExternal");
            params.remove("appClickTime");
            params.remove("startAppTime");
        }
    }

    /**
     * The bridge script the page runs: it defines window.AlipayJSBridge over the page's native
     * bridge (each call with its id, whose answer window.__h5Callback hands to the call's callback),
     * with the given values (startupParams) and the web view id (window.APVIEWID).
     */
    public static String loadJsBridge(java.util.HashMap<String, String> values, int flag, int viewId) {
        StringBuilder sb = new StringBuilder("(function(){if(window.AlipayJSBridge){return;}");
        String startupParams = values == null ? null : values.get("startupParams");
        sb.append("window.__startupParams=").append(startupParams == null ? "{}" : startupParams).append(';');
        sb.append("window.APVIEWID=").append(viewId).append(';');
        sb.append("var cbs={},n=0;window.__h5Callback=function(id,r){if(cbs[id]){cbs[id](r);}};");
        sb.append("window.AlipayJSBridge={call:function(a,p,cb){var id='cb'+(++n);if(cb){cbs[id]=cb;}"
                + "if(window.__nativeBridge){window.__nativeBridge.postMessage(JSON.stringify({func:a,param:p||{},callbackId:id}));}}};");
        sb.append("})();");
        return sb.toString();
    }
}
