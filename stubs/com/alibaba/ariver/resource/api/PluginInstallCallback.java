// Stand-in for the mini-app engine's plugin install callback: installed models with their paths.
package com.alibaba.ariver.resource.api;

import android.util.Pair;

import com.alibaba.ariver.resource.api.models.PluginModel;

import java.util.List;

public interface PluginInstallCallback {
    void onSuccess(List<Pair<PluginModel, String>> installed);

    void onSingleFailed(PluginModel model, int errorCode, String errorMsg);

    void onFailed(int errorCode, String errorMsg);
}
