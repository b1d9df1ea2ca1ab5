// Stand-in for the web container's app-info request: what the app-info server is asked with.
package com.alipay.mobile.nebula.appcenter.model;

public class AppReq {
    public String bundleid;
    public String channel;
    public String env;
    public String httpReqUrl;
    public String client;
}
