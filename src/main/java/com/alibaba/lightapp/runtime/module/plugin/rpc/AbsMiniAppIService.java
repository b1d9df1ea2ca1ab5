/*
 * Adapts metadata queries to an extended query model: each non-null query is copied field by
 * field, tagged with the running app's package name as bundleId, and the whole list is handed to
 * the subclass through getMiniAppMetaDataExt together with the caller's callback.
 */
package com.alibaba.lightapp.runtime.module.plugin.rpc;

import com.alibaba.lightapp.runtime.miniapp.rpc.MiniAppIService;
import com.alibaba.lightapp.runtime.miniapp.rpc.model.MiniAppMetaDataQueryModel;
import com.alibaba.lightapp.runtime.miniapp.rpc.model.MiniAppPackageModel;

import java.util.ArrayList;
import java.util.List;

import taurus.ServiceRegistry;
import taurus.ResultCallback;

/**
 * MiniAppIService的抽象实现，将查询模型转换为扩展模型并补充bundleId
 */
public abstract class AbsMiniAppIService implements MiniAppIService {

    @Override
    public void getMiniAppMetaData(List<MiniAppMetaDataQueryModel> queryModels, ResultCallback<MiniAppPackageModel> callback) {
        // A null list returns without calling getMiniAppMetaDataExt, so the callback is never
        // invoked; an empty list still forwards an empty list.
        if (queryModels != null) {
            List<com.alibaba.lightapp.runtime.miniapp.rpc.model.ext.MiniAppMetaDataQueryModel> extQueryModels = new ArrayList<com.alibaba.lightapp.runtime.miniapp.rpc.model.ext.MiniAppMetaDataQueryModel>();
            for (MiniAppMetaDataQueryModel model : queryModels) {
                // Null entries are skipped, so the forwarded list can be shorter than the input.
                if (model == null) {
                    continue;
                }
                com.alibaba.lightapp.runtime.miniapp.rpc.model.ext.MiniAppMetaDataQueryModel extModel = new com.alibaba.lightapp.runtime.miniapp.rpc.model.ext.MiniAppMetaDataQueryModel();
                extModel.miniAppId = model.miniAppId;
                extModel.version = model.version;
                extModel.extendedJson = model.extendedJson;
                extModel.isMainQuery = model.isMainQuery;
                extModel.localVersion = model.localVersion;
                extModel.querySource = model.querySource;
                extModel.supportSubPackages = model.supportSubPackages;
                extModel.lastLaunchTime = model.lastLaunchTime;

                try {
                    // Any exception while reading the package name yields a null bundleId instead
                    // of dropping the query.
                    extModel.bundleId = ServiceRegistry.getInstance().getContext().getPackageName();
                } catch (Exception e) {
                    // swallow exception
                    extModel.bundleId = null;
                }

                extQueryModels.add(extModel);
            }

            getMiniAppMetaDataExt(extQueryModels, callback);
        }
    }

    /**
     * Subclasses perform the actual query with the converted list and the callback passed to
     * getMiniAppMetaData.
     */
    public abstract void getMiniAppMetaDataExt(List<com.alibaba.lightapp.runtime.miniapp.rpc.model.ext.MiniAppMetaDataQueryModel> queryModels, taurus.DataCallback<MiniAppPackageModel> callback);
}
