// Stand-in for the third-party web engine's WebView: the platform WebView, which is its own core view.
package com.uc.webview.export;

import android.content.Context;
import android.view.View;

public class WebView extends android.webkit.WebView implements com.alipay.mobile.nebula.webview.APWebView {
    /** The system WebView core, the only one this stand-in loads. */
    public static final int CORE_TYPE_ANDROID = 2;

    private static volatile int sCoreType;

    /** The core the set-up loaded; 0 before any set-up. */
    public static int getCoreType() {
        return sCoreType;
    }

    public static void setCoreType(int coreType) {
        sCoreType = coreType;
    }

    public WebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }

    /** The engine's own core. */
    @Override
    public com.alipay.mobile.nebula.webview.WebViewType getType() {
        return com.alipay.mobile.nebula.webview.WebViewType.THIRD_PARTY;
    }

    @Override
    public android.view.View getView() {
        return this;
    }

    /** The view that scrolls the page. */
    public View getCoreView() {
        return this;
    }

    public void setWebViewClient(WebViewClient client) {
        super.setWebViewClient(client != null ? client : new android.webkit.WebViewClient());
    }

    @Override
    public com.alipay.mobile.nebula.webview.APWebBackForwardList copyBackForwardList() {
        return com.alipay.mobile.nebula.webview.APWebBackForwardList.of(super.copyBackForwardList());
    }

    @Override
    public void setScale(float scale) {
        setInitialScale((int) (scale * 100));
    }
}
