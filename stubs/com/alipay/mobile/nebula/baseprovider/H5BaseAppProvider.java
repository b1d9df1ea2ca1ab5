// Stand-in for the web container's app-info provider: the app fills each app-info request before it is sent.
package com.alipay.mobile.nebula.baseprovider;

import com.alipay.mobile.nebula.appcenter.model.AppReq;

public abstract class H5BaseAppProvider {
    public abstract AppReq setReq(AppReq req);
}
