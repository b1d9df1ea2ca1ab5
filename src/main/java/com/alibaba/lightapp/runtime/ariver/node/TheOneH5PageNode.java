package com.alibaba.lightapp.runtime.ariver.node;

import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Session;
import com.uc.webview.export.WebView;

/**
 * A page the mini-program engine runs (rather than the plain web container).
 */
public class TheOneH5PageNode extends H5Page {
    public TheOneH5PageNode(WebView webView, H5Bundle bundle, H5Session session) {
        super(webView, bundle, session);
    }
}
