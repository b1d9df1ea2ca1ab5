// Stand-in for the web container's error-page hook: shows the page shown when a page fails to load.
package com.alipay.mobile.nebula.provider;

import com.alipay.mobile.h5container.api.H5Page;

public interface H5ErrorPageView {
    void showErrorPage(H5Page page, String failingUrl, int errorCode, String description);
}
