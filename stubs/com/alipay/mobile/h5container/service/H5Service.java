// Stand-in for the web container service: pages over the platform WebView, grouped in sessions (one per screen), the plugin registrations and the providers.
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

public class H5Service {
    private final Stack<H5Session> sessions = new Stack<>();
    private final List<H5PluginConfig> pluginConfigs = new ArrayList<>();
    private final H5ProviderManager providerManager = new H5ProviderManager();

    /** Makes a page in the screen's session and loads its "url". */
    public H5Page createPage(Activity activity, H5Bundle bundle) {
        return createPage(activity, bundle, new com.uc.webview.export.WebView(activity));
    }

    /** As {@link #createPage(Activity, H5Bundle)}, in the given web view. */
    public synchronized H5Page createPage(Activity activity, H5Bundle bundle, com.uc.webview.export.WebView webView) {
        String id = String.valueOf(System.identityHashCode(activity));
        H5Session session = null;
        for (H5Session s : sessions) {
            if (s.getId().equals(id)) {
                session = s;
            }
        }
        if (session == null) {
            session = new H5Session(id);
            sessions.push(session);
        }
        H5Page page = new H5Page(webView, bundle, session);
        session.getPages().push(page);
        return page;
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

    public H5ProviderManager getProviderManager() {
        return providerManager;
    }
}
