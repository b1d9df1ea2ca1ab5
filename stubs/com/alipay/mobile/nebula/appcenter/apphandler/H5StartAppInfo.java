// Stand-in for the web container's record of an app being started.
package com.alipay.mobile.nebula.appcenter.apphandler;

public class H5StartAppInfo {
    public String appId;
}
