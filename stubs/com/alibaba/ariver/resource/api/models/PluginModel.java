// Stand-in for the mini-app engine's plugin package description.
package com.alibaba.ariver.resource.api.models;

public class PluginModel {
    private String appId;
    private String version;
    private String packageUrl;
    private String requireVersion;
    private com.alibaba.fastjson.JSONObject extendInfo;

    public String getRequireVersion() {
        return requireVersion;
    }

    public void setRequireVersion(String requireVersion) {
        this.requireVersion = requireVersion;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPackageUrl() {
        return packageUrl;
    }

    /** The package's extra settings, as its description carries them; null when it has none. */
    public com.alibaba.fastjson.JSONObject getExtendInfo() {
        return extendInfo;
    }
}
