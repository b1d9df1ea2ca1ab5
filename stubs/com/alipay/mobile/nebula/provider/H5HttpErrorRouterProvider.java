// Stand-in for the web container's HTTP-error router: may send a failed page elsewhere instead of the error page.
package com.alipay.mobile.nebula.provider;

import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.webview.APWebView;

public interface H5HttpErrorRouterProvider {
    /** True when it routed the failed load. */
    boolean enableRoute(APWebView webView, H5Page page, int errorCode, String url);
}
