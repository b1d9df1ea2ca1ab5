package com.alibaba.lightapp.runtime.idl;

import com.alibaba.lightapp.runtime.idl.model.AppStatementModel;

import taurus.RpcCallback;

/**
 * The container server's RPC service: what an app's loading page states.
 */
public interface ClientContainerIService {
    void getAppStatement(String corpId, String appId, int appType, RpcCallback<AppStatementModel> callback);
}
