// Stand-in for the web container's SSL-error handler: goes on with the page or cancels it.
package com.alipay.mobile.nebula.webview;

public interface APSslErrorHandler {
    void proceed();

    void cancel();
}
