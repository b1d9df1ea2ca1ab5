// Stand-in for the web container's system-WebView wrapper.
package com.alipay.mobile.nebulacore.android;

import com.alipay.mobile.nebula.webview.APWebView;

public abstract class AndroidWebView implements APWebView {
}
