// Stand-in for the web container's API permission provider: whether an app may use an API item, and whether a JS API call is held back (non-zero).
package com.alipay.mobile.nebula.tinypermission;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;

public interface H5ApiManager {
    boolean hasPermission(String appId, String item, String type, H5Page h5page);

    int shouldInterceptJSApiCall(H5Event event, String appId, H5BridgeContext context, H5Page h5Page);
}
