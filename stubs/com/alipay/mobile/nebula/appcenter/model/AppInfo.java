// Stand-in for the web container's app record: what the app-info server tells of an app.
package com.alipay.mobile.nebula.appcenter.model;

public class AppInfo {
    public String name;
    public String icon_url;
    public String version;
}
