/*
 * Blocks the h5PageLoadUrl action when the page's web view is the system built-in type. In that
 * case interceptEvent calls showDialog and returns true. For every other web view type, and when
 * the page or its web view is null, it returns false.
 */
package com.alibaba.lightapp.runtime.miniapp.plugin;

import com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebula.webview.WebViewType;

/**
 * H5Page Plugin
 */

public class MiniPagePlugin extends H5SimplePlugin {

    private static final String TAG = "MiniPagePlugin";

    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction("h5PageLoadUrl");
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        // The action is compared as a literal string, so it must stay in step with the name
        // registered in onPrepare.
        if ( "h5PageLoadUrl".equals( event.getAction() ) ) {

            H5Page h5Page = event.getH5page();
            if(h5Page != null){
                APWebView webView = h5Page.getWebView();
                if(webView != null) {
                    WebViewType webViewType = webView.getType();
                    MiniLogger.traceCore(TAG, "webViewType=", webViewType);
                    // 系统内置 WebView 时拦截加载
                    if (webViewType == WebViewType.SYSTEM_BUILD_IN) {
                        showDialog(event, context);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void showDialog(H5Event event, H5BridgeContext context) {

    }
}
