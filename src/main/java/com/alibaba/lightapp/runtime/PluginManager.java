/*
 * Native end of a page's JS API calls. exec parses the call's JSON args and first offers the call
 * to external plugins. Otherwise it finds the module's plugin, created once per manager, and its
 * action method marked with PluginAction, then runs that method on a worker or the main thread.
 * The answer goes back as JS text through callbackToJs. Page facts such as url, extras, parent
 * view, refresh and back button come from the IPluginManagerContext when there is one, else from
 * the web view. The handle* methods pass page lifecycle to every plugin made so far; handleDestroy
 * drops them all.
 */
package com.alibaba.lightapp.runtime;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * A page's end of the JS bridge: answers go back to the page's callback
 * (window.WebViewJavascriptBridge callback by id), events are fired on its document.
 */
public class PluginManager {
    private Context context;
    private final WebView webView;
    /**
     * One plugin per module name, filled by getPlugin and emptied by handleDestroy; every access
     * holds the manager's lock.
     */
    private final java.util.Map<String, Plugin> plugins = new java.util.HashMap<>();
    private PluginRegistry registry;
    /**
     * Set only when the web view is a NuvaWebView; when it is null, answers go through
     * evaluateJavascript instead.
     */
    private NativeToJsBridge jsBridge;
    /** The plugin whose action ran last: it started any screen whose result comes back. */
    private Plugin resultPlugin;
    /**
     * Every answer and event is posted here, so web view calls run on the main thread after the
     * task now running.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * Null for pages built from a web view alone; the getters below then fall back to the web view
     * or return null.
     */
    private final IPluginManagerContext pageContext;

    public PluginManager(Context context, WebView webView) {
        this(context, webView, null);
    }

    public PluginManager(Context context, WebView webView, IPluginManagerContext pageContext) {
        this.context = context;
        this.webView = webView;
        this.pageContext = pageContext;
        if (webView instanceof NuvaWebView) {
            jsBridge = new NativeToJsBridge((NuvaWebView) webView);
        }
    }

    /** A manager for a page that the container shows (mini apps): its context is the current screen. */
    public PluginManager(IPluginManagerContext pageContext) {
        // Uses the current screen if there is one, else the app context; with no web view,
        // doCallbackToJs and dispatchEvent send nothing from this manager.
        this(taurus.ContextHolder.getCurrentActivity() != null ? taurus.ContextHolder.getCurrentActivity()
                : taurus.ContextHolder.getContext(), null, pageContext);
    }

    public IPluginManagerContext getIPluginManagerContext() {
        return pageContext;
    }

    public void runOnUiThread(Runnable runnable) {
        // On the main thread the task runs at once, inline; from any other thread it is queued and
        // runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            main.post(runnable);
        }
    }

    public void refreshWebView() {
        // The page context decides how to refresh; only without one is the web view reloaded, and
        // that happens on the main thread.
        if (pageContext != null) {
            pageContext.refreshWebView();
        } else if (webView != null) {
            runOnUiThread(webView::reload);
        }
    }

    public android.os.Bundle getExtras() {
        return pageContext != null ? pageContext.getExtras() : null;
    }

    public String getOriginalUrl(String currentUrl) {
        return pageContext != null ? pageContext.getOriginalUrl(currentUrl) : currentUrl;
    }

    public String getCurrentUrl() {
        if (pageContext != null) {
            return pageContext.getCurrentUrl();
        }
        return webView != null ? webView.getUrl() : null;
    }

    public android.view.View getParentView() {
        return pageContext != null ? pageContext.getParentView() : webView;
    }

    /** The page's console: lines go to the log. */
    public IPluginManagerContext.IConsole console() {
        return message -> com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger.traceApi("console", message);
    }

    /** Whether the back button goes to the page's plugins instead of leaving the page. */
    public void inappropriateSetInterceptBackButton(boolean intercept) {
        if (pageContext != null) {
            pageContext.setInterceptBackButton(intercept);
        }
    }

    public Context getContext() {
        return context;
    }

    /** Sends an answer to the page's callback; a "further" answer sends nothing. */
    public void callbackToJs(ActionResponse response, String callbackId) {
        if (response == null || response.getStatus() == ActionResponse.Status.FURTHER) {
            return;
        }
        doCallbackToJs(response, callbackId);
    }

    /**
     * Unlike callbackToJs, this sends FURTHER answers too.
     */
    public void doCallbackToJsWithInternalBridgeContext(ActionResponse response, String callbackId) {
        doCallbackToJs(response, callbackId);
    }

    public void doCallbackToJs(ActionResponse response, String callbackId) {
        if (webView == null) {
            return;
        }
        // The message is inserted as raw text, so it must already be a JS expression such as JSON;
        // the id and status name are quoted. With id "7", ERROR, message {"code":1} and
        // keepCallback false this yields window.__taurusCallback && window.__taurusCallback("7",
        // "ERROR", {"code":1}, false); the && guard skips pages that define no such function.
        String js = "window.__taurusCallback && window.__taurusCallback(" + JSONObject.quote(callbackId) + ", "
                + JSONObject.quote(response.getStatus().name()) + ", " + response.getMessage() + ", "
                + response.getKeepCallback() + ");";
        if (jsBridge != null) {
            // Posted even when already on the main thread, so answers arrive after the current
            // code finishes and in the order they were posted.
            main.post(() -> jsBridge.post(js));
            return;
        }
        main.post(() -> webView.evaluateJavascript(js, null));
    }

    /** Fires a native event on the page. */
    public void dispatchEvent(String eventName, JSONObject data) {
        if (webView == null) {
            return;
        }
        // A null payload becomes an empty detail object; events always use evaluateJavascript,
        // never the bridge.
        String js = "document.dispatchEvent(new CustomEvent(" + JSONObject.quote(eventName) + ", {detail: "
                + (data == null ? "{}" : data.toString()) + "}));";
        main.post(() -> webView.evaluateJavascript(js, null));
    }

    public void reportInvokeSuccess(String namespace, String api, String url, int authType) {
        com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger.traceApi("PluginManager", namespace, ".", api, " ok ", url);
    }

    public void reportInvokeFail(String namespace, String api, String errorCode, String url, int authType) {
        com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger.traceApi("PluginManager", namespace, ".", api, " failed ", errorCode, " ", url);
    }

    public void reportInvokeFail(String namespace, String api, String errorCode, String errorMsg, String url, int authType) {
        com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger.traceApi("PluginManager", namespace, ".", api, " failed ", errorCode, " ", errorMsg, " ", url);
    }

    /** Runs one JS call from a page: args is the call's JSON text. */
    public void exec(String url, String service, String action, String args, String callbackId, boolean async,
            int fromType, ActionRequest.MiniAppInfo miniAppInfo, com.alipay.mobile.h5container.api.H5Page h5Page,
            String currentUrl) {
        ActionRequest request = new ActionRequest();
        request.url = url;
        request.service = service;
        request.action = action;
        request.callbackId = callbackId;
        request.async = async;
        request.fromType = fromType;
        request.miniAppInfo = miniAppInfo;
        request.miniAppH5page = h5Page;
        request.currentUrl = currentUrl;
        try {
            // Null or empty args become an empty object, so actions can read args without a null
            // check.
            request.args = args == null || args.isEmpty() ? new JSONObject() : new JSONObject(args);
        } catch (org.json.JSONException e) {
            // Args that do not parse answer ERROR with ERR_JSON, and no plugin is looked up or
            // run.
            callbackToJs(new ActionResponse(ActionResponse.Status.ERROR,
                    Plugin.buildErrorResult(Plugin.ERR_JSON, "args are not JSON")), callbackId);
            return;
        }
        exec(request);
    }

    /**
     * Runs one JS call: an external plugin that wants it first, else the action method of the
     * module's plugin; the answer goes back to the call's callback.
     */
    public void exec(final ActionRequest request) {
        // An external plugin that returns true owns the call completely, answer included; the
        // module plugin is never touched.
        if (ExternalPluginManager.getInstance().handle(request, null, this)) {
            return;
        }
        final Plugin plugin = getPlugin(request.service);
        // getPlugin may create and set up the plugin here even when the action then turns out to
        // be missing.
        final java.lang.reflect.Method method = plugin == null ? null : findAction(plugin.getClass(), request.action);
        if (method == null) {
            reportInvokeFail(request.service, request.action, String.valueOf(Plugin.ERR_INVALID_API), request.url, request.authType);
            // An unknown module, a plugin that cannot be built and an unknown action all give this
            // one answer: service "a" with action "b" gives "no such api: a.b".
            callbackToJs(new ActionResponse(ActionResponse.Status.ERROR, Plugin.buildErrorResult(Plugin.ERR_INVALID_API,
                    "no such api: " + request.service + "." + request.action)), request.callbackId);
            return;
        }
        // Set before the action runs, so a screen the action starts reports back to this plugin
        // through onActivityResult; a later call to another plugin takes that over.
        resultPlugin = plugin;
        // The thread is chosen by the method's PluginAction.async, not by request.async;
        // findAction only returns annotated methods, so the annotation is there.
        doExecAsync(() -> {
            ActionResponse response;
            try {
                response = (ActionResponse) method.invoke(plugin, request);
            } catch (java.lang.reflect.InvocationTargetException e) {
                Throwable cause = e.getCause();
                // Unwraps the action's own exception so that a JSONException thrown inside maps to
                // ERR_JSON; a cause that is an Error is not an Exception, so the wrapper itself is
                // reported as ERR_UNKNOWN.
                response = buildExceptionResult(cause instanceof Exception ? (Exception) cause : e);
            } catch (Exception e) {
                response = buildExceptionResult(e);
            }
            if (response == null) {
                // A null return counts as NO_RESULT.
                response = new ActionResponse(ActionResponse.Status.NO_RESULT);
            }
            // NO_RESULT with keepCallback set sends nothing now, leaving the answer to the plugin;
            // NO_RESULT without keepCallback is still sent.
            if (!(ActionResponse.Status.NO_RESULT == response.getStatus() && response.getKeepCallback())) {
                callbackToJs(response, request.callbackId);
            }
        }, method.getAnnotation(PluginAction.class).async());
    }

    /** Whether some module's plugin has an action of this name. */
    public boolean canHandle(String action) {
        // Mappings key each module to a JSON array of action names; values that are not arrays are
        // skipped. The scan is linear, and which module matched does not matter.
        JSONObject mappings = getRegistry().getMappings();
        for (java.util.Iterator<String> it = mappings.keys(); it.hasNext(); ) {
            org.json.JSONArray actions = mappings.optJSONArray(it.next());
            for (int i = 0; actions != null && i < actions.length(); i++) {
                if (actions.optString(i).equals(action)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static java.lang.reflect.Method findAction(Class<?> clz, String action) {
        // Walks from the plugin's class up through its superclasses and stops before Plugin
        // itself, so a subclass's action wins over an inherited one of the same name.
        for (Class<?> c = clz; c != null && c != Plugin.class; c = c.getSuperclass()) {
            for (java.lang.reflect.Method m : c.getDeclaredMethods()) {
                // Matched by name and annotation alone; when several annotated methods share a
                // name, whichever getDeclaredMethods lists first wins, and that order is not
                // fixed.
                if (m.getName().equals(action) && m.isAnnotationPresent(PluginAction.class)) {
                    // Lets private or package-private action methods be invoked by reflection.
                    m.setAccessible(true);
                    return m;
                }
            }
        }
        return null;
    }

    private PluginRegistry getRegistry() {
        if (registry == null) {
            registry = new PluginRegistry();
        }
        return registry;
    }

    /** The page's one instance of the module's plugin, made and set up on first use. */
    private synchronized Plugin getPlugin(String module) {
        Plugin plugin = plugins.get(module);
        // A null module never creates anything; a failed lookup is not cached, so the next call
        // for that module tries again.
        if (plugin != null || module == null) {
            return plugin;
        }
        // A ready instance from the registry comes first; otherwise the registered class is built
        // with its no-argument constructor.
        plugin = getRegistry().lookupInstance(module);
        if (plugin == null) {
            Class<? extends Plugin> clz = getRegistry().lookupClass(module);
            if (clz == null) {
                return null;
            }
            try {
                plugin = clz.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger.traceApi("PluginManager", "can't make ", module, ": ", e);
                return null;
            }
        }
        // setup and onCreate run before the plugin is cached and while the lock is held, so no
        // other call sees a plugin that is not yet set up.
        plugin.setup(this);
        plugin.onCreate();
        plugins.put(module, plugin);
        return plugin;
    }

    private synchronized java.util.List<Plugin> livePlugins() {
        // A copy taken under the lock, so the lifecycle loops run outside it and a plugin created
        // meanwhile cannot disturb their iteration.
        return new java.util.ArrayList<>(plugins.values());
    }

    /** Runs the task on a worker when async, else on the main thread. */
    public void doExecAsync(Runnable runnable, boolean async) {
        if (async) {
            // Async work runs on a thread named "jsapi" from taurus.ThreadManager; sync work goes
            // to the main thread, inline when already there.
            taurus.ThreadManager.newThread("jsapi").start(runnable);
        } else {
            runOnUiThread(runnable);
        }
    }

    public ActionResponse buildExceptionResult(Exception e) {
        // A JSONException maps to ERR_JSON with its message; anything else maps to ERR_UNKNOWN
        // with the exception's toString.
        if (e instanceof org.json.JSONException) {
            return new ActionResponse(ActionResponse.Status.ERROR, Plugin.buildErrorResult(Plugin.ERR_JSON, e.getMessage()));
        }
        return new ActionResponse(ActionResponse.Status.ERROR, Plugin.buildErrorResult(Plugin.ERR_UNKNOWN, String.valueOf(e)));
    }

    /** A result for a screen a plugin of this page started. */
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        // Only the plugin whose action ran last receives the result; other plugins never see it.
        if (resultPlugin != null) {
            resultPlugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void handleCreate() {
        for (Plugin plugin : livePlugins()) {
            // Plugins already got onCreate when getPlugin built them, so this calls it again on
            // each existing one.
            plugin.onCreate();
        }
    }

    public void handleNewIntent(android.content.Intent intent) {
        for (Plugin plugin : livePlugins()) {
            plugin.onNewIntent(intent);
        }
    }

    public void handleResume() {
        // The bridge resumes before the plugins, and in handlePause it pauses before them.
        if (jsBridge != null) {
            jsBridge.onResume();
        }
        for (Plugin plugin : livePlugins()) {
            plugin.onResume();
        }
    }

    public void handlePause() {
        if (jsBridge != null) {
            jsBridge.onPause();
        }
        for (Plugin plugin : livePlugins()) {
            plugin.onPause();
        }
    }

    public void handleDestroy() {
        // onDestroy runs on a snapshot before the map is cleared; a later exec builds fresh
        // plugins.
        for (Plugin plugin : livePlugins()) {
            plugin.onDestroy();
        }
        synchronized (this) {
            plugins.clear();
        }
        // Cleared so that a late activity result reaches no destroyed plugin.
        resultPlugin = null;
    }

    /** The screen the page now shows in. */
    public void updateContext(Context context) {
        // A null context is ignored and the previous one is kept.
        if (context != null) {
            this.context = context;
        }
    }
}
