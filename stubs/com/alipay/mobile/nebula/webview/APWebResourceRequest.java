// Stand-in for the web container's resource request: the url and method a web view asks for.
package com.alipay.mobile.nebula.webview;

import android.net.Uri;

public interface APWebResourceRequest {
    Uri getUrl();

    String getMethod();
}
