// Stand-in for the mini-app engine's app model: the app's description.
package com.alibaba.ariver.resource.api.models;

public class AppModel {
    private AppInfoModel appInfoModel;

    public AppInfoModel getAppInfoModel() {
        return appInfoModel;
    }
}
