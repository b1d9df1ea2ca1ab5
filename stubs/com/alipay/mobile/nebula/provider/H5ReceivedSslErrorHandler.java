// Stand-in for the web container's SSL-error hook: decides whether a page with a certificate error goes on.
package com.alipay.mobile.nebula.provider;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;

import com.alipay.mobile.h5container.api.H5Page;

public interface H5ReceivedSslErrorHandler {
    void onReceivedSslError(H5Page page, SslErrorHandler handler, SslError error);

    /** As above, for an engine web view. */
    default void onReceivedSslError(com.alipay.mobile.nebula.webview.APWebView view,
            com.alipay.mobile.nebula.webview.APSslErrorHandler handler, SslError error) {
        handler.cancel();
    }
}
