package com.alibaba.lightapp.runtime.idl;

import com.alibaba.android.dingtalk.smartwork.idl.model.DingAtmInfoResult;

import taurus.ConvertCallback;

/**
 * The server's punch-device list of the user.
 */
public interface AtmPunchIService {
    void getPunchAtmListV2(ConvertCallback<DingAtmInfoResult, ?> callback);
}
