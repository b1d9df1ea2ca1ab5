// Stand-in for the mini-app engine's plugin download callback.
package com.alibaba.ariver.resource.api;

import com.alibaba.ariver.resource.api.models.PluginModel;

public interface PluginDownloadCallback {
    void onSuccess();

    void onSingleFailed(PluginModel model, int errorCode, String errorMsg);

    void onFailed(int errorCode, String errorMsg);
}
