package com.alibaba.lightapp.runtime.weex;

import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Session;
import com.uc.webview.export.WebView;

/**
 * A native (weex) page as the web container sees it; when it can't render, it asks to fall back
 * to the web view and runs its fallback action.
 */
public abstract class AbsWeexPageImplWrapper extends H5Page {

    protected AbsWeexPageImplWrapper(WebView webView, H5Bundle bundle, H5Session session) {
        super(webView, bundle, session);
    }

    /** The page can't render natively and the caller must use the web view. */
    public abstract boolean isNeedForceFallback();

    /** What the page does when it falls back (e.g. records why). */
    public abstract void handleFallbackAction();
}
