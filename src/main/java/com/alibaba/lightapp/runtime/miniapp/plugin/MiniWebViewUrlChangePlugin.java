/*
 * Updates the host page's back button when a web view embedded in a mini program navigates, in
 * response to the onWebViewUrlChange action. handleUrlChange runs only when a feature switch is
 * on, and it finds the host page stored as an extra on the web-view page. Depending on a second
 * switch, it either sends a show or hide event through setBackButtonVisibility or calls the title
 * bar directly, and both paths follow webView.canGoBack().
 */
package com.alibaba.lightapp.runtime.miniapp.plugin;

import android.text.TextUtils;

import com.alibaba.lightapp.runtime.feature.RuntimeFeatureManager;
import com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.view.H5TitleView;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebulacore.Nebula;

public class MiniWebViewUrlChangePlugin extends MiniBasePlugin {
    private static final String TAG = "MiniWebViewUrlChange";
    public static final String ACTION = "onWebViewUrlChange";

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.addAction(ACTION);
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        if (ACTION.equals(event.getAction())) {
            handleUrlChange(event);
            // Reports the action as handled and sends no bridge reply, even when the switch is off
            // or a lookup fails.
            return true;
        }
        return super.handleEvent(event, bridgeContext);
    }

    private void handleUrlChange(H5Event event) {
        // webView内部H5跳转时更新返回按钮的状态
        if (!RuntimeFeatureManager.getInstance().isFeatureOpen(
                "hybrid_e_app_webview_urlchange_back")) {
            return;
        }
        H5Page webViewPage = event.getH5page();
        if (webViewPage == null) {
            MiniLogger.traceApi(TAG, "handleUrlChange page is null");
            return;
        }
        APWebView webView = webViewPage.getWebView();
        if (webView == null) {
            MiniLogger.traceApi(TAG, "handleUrlChange webView is null");
            return;
        }
        // The event's own page is the inner web-view page; the page whose button changes is the
        // one stored under this extra.
        Object tag = webViewPage.getExtra("MINI-PROGRAM-WEB-VIEW-PAGE-TAG");
        if (tag == null || !(tag instanceof H5Page)) {
            MiniLogger.traceApi(TAG, "handleUrlChange WEB_VIEW_PAGE_TAG is null or is not H5Page");
            return;
        }

        H5Page page = (H5Page) tag;
        // 处理H5左上角返回按钮的显示
        if (RuntimeFeatureManager.getInstance().isFeatureOpen(
                "hybrid_webview_backbutton_bugfix", true)) {
            setBackButtonVisibility(page, webView.canGoBack());
        } else {
            H5TitleView titleView = page.getH5TitleBar();
            if (titleView == null) {
                MiniLogger.traceApi(TAG, "handleUrlChange H5TitleView is null");
                return;
            }
            titleView.showBackButton(webView.canGoBack());
        }
    }

    /**
     * Sends the event only when the filtered session list has at most two pages or the page is a
     * subtab fragment. Example: with three pages and no fragmentType, nothing is sent; a null
     * session or page list counts as 0 pages, so the event is sent.
     */
    private void setBackButtonVisibility(H5Page h5Page, boolean visible) {
        if (h5Page == null) {
            return;
        }
        int pageCount = 0;
        H5Session session = h5Page.getSession();
        if (session != null && session.getPages() != null) {
            pageCount = Nebula.getSessionPagesWithOutPrerender(session.getPages()).size();
        }

        if (pageCount <= 2 || TextUtils.equals("subtab", H5Utils.getString(h5Page.getParams(), "fragmentType"))) {
            h5Page.sendEvent(visible ? "showBackButton" : "hideBackButton", null);
        }
    }

}
