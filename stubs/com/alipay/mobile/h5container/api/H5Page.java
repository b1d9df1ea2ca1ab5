// Stand-in for the web container's page: a WebView loading the "url" of its parameters unless a plugin takes the load, its script's calls going through the page's bridge, its title sent as a page event.
package com.alipay.mobile.h5container.api;

import android.os.Bundle;
import android.view.View;

import com.uc.webview.export.WebView;

public class H5Page implements H5CoreNode {
    private final Bundle params;
    private final WebView webView;
    private final H5Bridge bridge;
    private final H5Session session;

    public H5Page(WebView webView, H5Bundle bundle, H5Session session) {
        this.params = bundle.getParams();
        this.session = session;
        this.webView = webView;
        this.bridge = new H5Bridge(this);
        webView.addJavascriptInterface(bridge, "__nativeBridge");
        webView.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
                data.put("title", title);
                sendEvent("h5PageReceivedTitle", data);
            }
        });
        String url = params.getString("url");
        // the page's plugins may take the load (h5PageLoadUrl); else the page loads the url
        if (url != null && !com.alipay.mobile.nebulacore.Nebula.getService().sendEvent(new H5Event.Builder()
                .action("h5PageLoadUrl").param(new com.alibaba.fastjson.JSONObject().fluentPut("url", url)).target(this).build(), null)) {
            webView.loadUrl(url);
        }
    }

    private final H5PageData pageData = new H5PageData();

    public H5PageData getPageData() {
        return pageData;
    }

    public String getUrl() {
        return webView.getUrl() != null ? webView.getUrl() : params.getString("url");
    }

    public Bundle getParams() {
        return params;
    }

    public H5Bridge getBridge() {
        return bridge;
    }

    public View getContentView() {
        return webView;
    }

    /** The screen the page was made in. */
    public H5Context getContext() {
        return new H5Context(webView.getContext());
    }

    public WebView getWebView() {
        return webView;
    }

    public H5Session getSession() {
        return session;
    }

    /** The page's own plugins: none here (registered plugins are the container service's). */
    @Override
    public H5PluginManager getPluginManager() {
        return action -> false;
    }

    /** The container service the page belongs to. */
    @Override
    public H5CoreNode getParent() {
        return com.alipay.mobile.nebulacore.Nebula.getService();
    }

    /** Fires a native event on the page: the registered plugins have it first, then, unless one took it, the page's document. */
    public void sendEvent(String event, com.alibaba.fastjson.JSONObject data) {
        if (!com.alipay.mobile.nebulacore.Nebula.getService().sendEvent(
                new H5Event.Builder().action(event).param(data).target(this).build(), null)) {
            bridge.sendDataWarpToWeb(event, data, null);
        }
    }

    private final java.util.Map<String, Object> extras = new java.util.concurrent.ConcurrentHashMap<>();
    private com.alipay.mobile.nebula.view.H5TitleView titleBar;

    public Object getExtra(String key) {
        return extras.get(key);
    }

    public void setExtra(String key, Object value) {
        extras.put(key, value);
    }

    /** The title bar the page's screen shows, or null. */
    public com.alipay.mobile.nebula.view.H5TitleView getH5TitleBar() {
        return titleBar;
    }

    public void setH5TitleBar(com.alipay.mobile.nebula.view.H5TitleView titleBar) {
        this.titleBar = titleBar;
    }

    /** Closes the page and takes it off its session. */
    public void exit() {
        session.getPages().remove(this);
        webView.destroy();
    }

    private final H5AvailablePageData availablePageData = new H5AvailablePageData();
    private boolean containsEmbedView;
    private boolean containsEmbedSurfaceView;
    private int pageId;

    public H5AvailablePageData getAvailablePageData() {
        return availablePageData;
    }

    /** Closes the page. */
    public void exitPage() {
        exit();
    }

    /** The id of the page's web view. */
    public int getWebViewId() {
        return System.identityHashCode(webView);
    }

    /** Whether the web view already shows a page (so a redirect replaces content). */
    public boolean hasContentBeforeRedirect() {
        return webView.getContentHeight() > 0;
    }

    /** True when the page handles the load error itself; the container's page does not. */
    public boolean onInterceptError(String url, int errorCode) {
        return false;
    }

    public void setContainsEmbedView(boolean contains) {
        containsEmbedView = contains;
    }

    public void setContainsEmbedSurfaceView(boolean contains) {
        containsEmbedSurfaceView = contains;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public int getPageId() {
        return pageId;
    }
}
