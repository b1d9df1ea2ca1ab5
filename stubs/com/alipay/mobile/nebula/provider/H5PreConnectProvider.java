// Stand-in for the web container's pre-connect provider: drops the requests it made ahead for a page.
package com.alipay.mobile.nebula.provider;

import com.alipay.mobile.h5container.api.H5Page;

public interface H5PreConnectProvider {
    void clearPreRequest(H5Page page);
}
