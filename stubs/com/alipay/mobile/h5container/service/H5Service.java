// Stand-in for the web container service: pages over the platform WebView, grouped in sessions (one per app, else per screen), the plugin registrations and the providers.
package com.alipay.mobile.h5container.service;

import android.app.Activity;

import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.alipay.mobile.nebula.provider.H5ProviderManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class H5Service implements com.alipay.mobile.h5container.api.H5CoreNode, com.alipay.mobile.nebulacore.api.NebulaService {
    private final Stack<H5Session> sessions = new Stack<>();
    private final List<H5PluginConfig> pluginConfigs = new ArrayList<>();
    private final H5ProviderManager providerManager = new H5ProviderManager();

    /** Makes a page in the screen's session and loads its "url". */
    public H5Page createPage(Activity activity, H5Bundle bundle) {
        return createPage(activity, bundle, new com.uc.webview.export.WebView(activity));
    }

    /** As {@link #createPage(Activity, H5Bundle)}, in the given web view. */
    public synchronized H5Page createPage(Activity activity, H5Bundle bundle, com.uc.webview.export.WebView webView) {
        return createPage(activity, bundle, webView, com.alipay.mobile.nebulacore.core.H5PageImpl::new);
    }

    /** Makes a page of one's own kind. */
    public interface PageMaker {
        H5Page make(com.uc.webview.export.WebView webView, H5Bundle bundle, H5Session session);
    }

    /** As {@link #createPage(Activity, H5Bundle, com.uc.webview.export.WebView)}, the page made by the maker. */
    public synchronized H5Page createPage(Activity activity, H5Bundle bundle, com.uc.webview.export.WebView webView, PageMaker maker) {
        String appId = bundle.getParams().getString("appId");
        String id = bundle.getParams().getString("sessionId",
                appId != null ? "session_" + appId : String.valueOf(System.identityHashCode(activity)));
        H5Session session = null;
        for (H5Session s : sessions) {
            if (s.getId().equals(id)) {
                session = s;
            }
        }
        if (session == null) {
            session = new com.alipay.mobile.nebulacore.core.H5SessionImpl(id);
            sessions.push(session);
            for (com.alipay.mobile.h5container.api.H5Listener listener : bundle.getListeners()) {
                listener.onSessionCreated(session);
            }
        } else {
            // the app's session comes to the front again
            sessions.remove(session);
            sessions.push(session);
        }
        for (com.alipay.mobile.h5container.api.H5Listener listener : bundle.getListeners()) {
            session.addListener(listener);
        }
        H5Page page = maker.make(webView, bundle, session);
        session.getPages().push(page);
        for (com.alipay.mobile.h5container.api.H5Listener listener : session.getListeners()) {
            listener.onPageCreated(page);
        }
        return page;
    }

    /** The session of the id, or null. */
    @Override
    public synchronized H5Session getSession(String sessionId) {
        for (H5Session s : sessions) {
            if (s.getId().equals(sessionId)) {
                return s;
            }
        }
        return null;
    }

    /** Opens a session under the id (once). */
    public synchronized H5Session addSession(String sessionId) {
        H5Session session = getSession(sessionId);
        if (session == null) {
            session = new com.alipay.mobile.nebulacore.core.H5SessionImpl(sessionId);
            sessions.push(session);
        }
        return session;
    }

    /** The last page of the newest session, or null. */
    public synchronized H5Page getTopH5Page() {
        if (sessions.isEmpty() || sessions.peek().getPages().isEmpty()) {
            return null;
        }
        return sessions.peek().getPages().peek();
    }

    public Stack<H5Session> getSessions() {
        return sessions;
    }

    public synchronized void addPluginConfig(H5PluginConfig config) {
        pluginConfigs.add(config);
    }

    public synchronized List<H5PluginConfig> getPluginConfigs() {
        return new ArrayList<>(pluginConfigs);
    }

    /** Whether a registered plugin names the action. */
    @Override
    public com.alipay.mobile.h5container.api.H5PluginManager getPluginManager() {
        return action -> {
            for (H5PluginConfig config : getPluginConfigs()) {
                if (config.getEventList().contains(action)) {
                    return true;
                }
            }
            return false;
        };
    }

    public H5ProviderManager getProviderManager() {
        return providerManager;
    }

    /**
     * Offers the event to every registered plugin that named its action: first each may intercept
     * it, then each may handle it. True when one took it. A page's call (one with a reply context)
     * the API permission provider holds back goes to no plugin.
     */
    public boolean sendEvent(com.alipay.mobile.h5container.api.H5Event event,
            com.alipay.mobile.h5container.api.H5BridgeContext context) {
        H5Page page = event.getH5page();
        Object apiManager = providerManager.getProvider(com.alipay.mobile.nebula.tinypermission.H5ApiManager.class.getName());
        if (page != null && context != null && apiManager instanceof com.alipay.mobile.nebula.tinypermission.H5ApiManager
                && ((com.alipay.mobile.nebula.tinypermission.H5ApiManager) apiManager).shouldInterceptJSApiCall(event,
                        page.getParams().getString("appId"), context, page) == 1) {
            // held back by the app's API permissions (the manager has replied)
            return true;
        }
        List<com.alipay.mobile.h5container.api.H5SimplePlugin> targets = new ArrayList<>();
        for (H5PluginConfig config : getPluginConfigs()) {
            if (config.getEventList().contains(event.getAction())) {
                com.alipay.mobile.h5container.api.H5SimplePlugin plugin = plugin(config.className);
                if (plugin != null && !targets.contains(plugin)) {
                    targets.add(plugin);
                }
            }
        }
        for (com.alipay.mobile.h5container.api.H5SimplePlugin plugin : targets) {
            if (plugin.interceptEvent(event, context)) {
                return true;
            }
        }
        for (com.alipay.mobile.h5container.api.H5SimplePlugin plugin : targets) {
            if (plugin.handleEvent(event, context)) {
                return true;
            }
        }
        return false;
    }

    private final java.util.Map<String, com.alipay.mobile.h5container.api.H5SimplePlugin> plugins = new java.util.HashMap<>();

    /** One instance per plugin class, made on first use and told its actions. */
    private synchronized com.alipay.mobile.h5container.api.H5SimplePlugin plugin(String className) {
        com.alipay.mobile.h5container.api.H5SimplePlugin plugin = plugins.get(className);
        if (plugin == null) {
            try {
                Object made = Class.forName(className).getDeclaredConstructor().newInstance();
                if (!(made instanceof com.alipay.mobile.h5container.api.H5SimplePlugin)) {
                    return null;
                }
                plugin = (com.alipay.mobile.h5container.api.H5SimplePlugin) made;
            } catch (ReflectiveOperationException e) {
                return null;
            }
            plugin.onInitialize(this);
            plugin.onPrepare(new com.alipay.mobile.h5container.api.H5EventFilter());
            plugins.put(className, plugin);
        }
        return plugin;
    }

    private final com.alipay.mobile.h5container.api.H5WebDriverHelper webDriverHelper = new com.alipay.mobile.h5container.api.H5WebDriverHelper();

    public com.alipay.mobile.h5container.api.H5WebDriverHelper getWebDriverHelper() {
        return webDriverHelper;
    }
}
