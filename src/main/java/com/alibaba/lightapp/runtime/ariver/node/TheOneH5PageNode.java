package com.alibaba.lightapp.runtime.ariver.node;

import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Session;
import com.uc.webview.export.WebView;

/**
 * A page the mini-program engine runs (rather than the plain web container).
 */
public class TheOneH5PageNode extends com.alipay.mobile.nebulacore.core.H5PageImpl implements com.alibaba.ariver.app.PageNode,
        com.alibaba.ariver.kernel.api.node.Node, com.alibaba.ariver.app.api.Page {
    private com.alibaba.ariver.app.api.App mApp;

    public TheOneH5PageNode(WebView webView, H5Bundle bundle, H5Session session) {
        super(webView, bundle, session);
    }

    /** The engine app the page belongs to, or null. */
    @Override
    public com.alibaba.ariver.app.api.App getApp() {
        return mApp;
    }

    public void setApp(com.alibaba.ariver.app.api.App app) {
        mApp = app;
    }

    /** The parameters the page was started with. */
    @Override
    public android.os.Bundle getStartParams() {
        return getParams();
    }
}
