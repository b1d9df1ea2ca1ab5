/*
 * Declares the asynchronous server calls of the mini-app runtime, each answering through a
 * callback rather than a return value. Implementations supply every call except the RpcCallback
 * overload of getMiniAppKvSetting, which forwards to the DataCallback form and adapts its answers.
 */
package com.alibaba.lightapp.runtime.miniapp.rpc;

import com.alibaba.lightapp.runtime.miniapp.rpc.model.MiniAppKvSettingModel;
import com.alibaba.lightapp.runtime.miniapp.rpc.model.MiniAppKvSettingQueryModel;
import com.alibaba.lightapp.runtime.miniapp.rpc.model.MiniAppMetaDataQueryModel;
import com.alibaba.lightapp.runtime.miniapp.rpc.model.MiniAppModel;
import com.alibaba.lightapp.runtime.miniapp.rpc.model.MiniAppPackageModel;
import com.alibaba.lightapp.runtime.miniapp.rpc.model.MiniAppPreloadModel;
import com.alibaba.lightapp.runtime.miniapp.rpc.model.MiniAppPreloadQueryModel;
import com.alibaba.lightapp.runtime.miniapp.rpc.model.MiniAppTypeModel;
import com.alibaba.lightapp.runtime.miniapp.rpc.model.MyMiniAppModel;

import java.util.List;

import taurus.DataCallback;
import taurus.ResultCallback;

/**
 * The mini-app server calls the runtime makes: app lists, settings, metadata and permissions.
 */
public interface MiniAppIService {
    void myMiniAppList(int pageIndex, int pageSize, DataCallback<List<MyMiniAppModel>> callback);

    void getMiniAppKvSetting(MiniAppKvSettingQueryModel model, DataCallback<MiniAppKvSettingModel> callback);

    /** The same call for a caller that listens with an {@link taurus.RpcCallback}. */
    default void getMiniAppKvSetting(MiniAppKvSettingQueryModel model, final taurus.RpcCallback<MiniAppKvSettingModel> callback) {
        // The anonymous DataCallback selects the abstract overload, so the call goes to the
        // implementation rather than back into this method.
        getMiniAppKvSetting(model, new DataCallback<MiniAppKvSettingModel>() {
            @Override
            public void onDataReceived(MiniAppKvSettingModel data) {
                callback.onSuccess(data);
            }

            @Override
            public void onException(String code, String reason) {
                // DataCallback's failure carries only a code and a reason, so the RpcCallback gets
                // null as its third argument.
                callback.onException(code, reason, null);
            }
        });
    }

    void getMiniAppTypeList(List<String> typeIds, DataCallback<List<MiniAppTypeModel>> callback);

    void getTaobaoMiniAppMetaData(List<MiniAppMetaDataQueryModel> models, DataCallback<MiniAppPackageModel> callback);

    /**
     * Page index and size are boxed Integers here, so a caller may pass null, unlike the int
     * paging arguments of myMiniAppList.
     */
    void inConversationMiniAppList(String conversationId, Integer pageIndex, Integer pageSize, DataCallback<List<MyMiniAppModel>> callback);

    void makeTopInMyMiniAppList(String appId, boolean top, DataCallback<Void> callback);

    void checkPermission4TmpVersion(String appId, String tmpVersion, List<Long> scopeIds, DataCallback<Void> callback);

    void getMiniAppOpenInfo(String appId, DataCallback<MiniAppModel> callback);

    void preloadInWhiteList(MiniAppPreloadQueryModel model, DataCallback<MiniAppPreloadModel> callback);

    /**
     * Unlike the other calls, this one answers through a ResultCallback.
     */
    void getMiniAppMetaData(List<MiniAppMetaDataQueryModel> queryModels, ResultCallback<MiniAppPackageModel> callback);
}
