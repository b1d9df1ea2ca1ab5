// Stand-in for the web container's HTTP-auth handler: goes on with credentials or cancels.
package com.alipay.mobile.nebula.webview;

public interface APHttpAuthHandler {
    void proceed(String username, String password);

    void cancel();
}
