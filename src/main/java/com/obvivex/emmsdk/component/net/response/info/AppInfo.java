package com.obvivex.emmsdk.component.net.response.info;

/**
 * An app the server names in a push or a reply.
 */
public class AppInfo {
    public int appId;
    public int appClass;
    public int inKnox;
    public int enable;
    public String packageName;
    public String url;
    public String version;

    @Override
    public String toString() {
        return "AppInfo{appId=" + appId + ", packageName=" + packageName + ", version=" + version + ", enable=" + enable + "}";
    }
}
