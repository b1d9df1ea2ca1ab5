// Stand-in for the web container's web-view kinds: the platform's built-in core or the third-party engine.
package com.alipay.mobile.nebula.webview;

public enum WebViewType {
    SYSTEM_BUILD_IN,
    THIRD_PARTY,
    RN_VIEW
}
