package com.alibaba.lightapp.runtime.idl;

import com.alibaba.lightapp.runtime.idl.model.DingAtmPushModel;

import taurus.ConvertCallback;

/**
 * The server's legacy attendance-machine list of the user.
 */
public interface ATManageIService {
    void getDingAtmList(ConvertCallback<DingAtmPushModel, ?> callback);
}
