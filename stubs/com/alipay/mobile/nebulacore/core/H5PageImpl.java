// Stand-in for the web container's page implementation: a page that closes itself on "h5PageClose".
package com.alipay.mobile.nebulacore.core;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Session;
import com.uc.webview.export.WebView;

public class H5PageImpl extends H5Page {
    public H5PageImpl(WebView webView, H5Bundle bundle, H5Session session) {
        super(webView, bundle, session);
    }

    @Override
    public void sendEvent(String event, JSONObject data) {
        if ("h5PageClose".equals(event) || "h5PageClose_tab".equals(event)) {
            exit();
            return;
        }
        super.sendEvent(event, data);
    }
}
