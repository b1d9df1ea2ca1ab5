package com.alibaba.lightapp.runtime.idl;

import com.alibaba.lightapp.runtime.idl.model.ATBeaconCheckInModel;
import com.alibaba.lightapp.runtime.idl.model.OANotifyPushModel;

import taurus.RpcCallback;

/**
 * The server's iBeacon check-in: the regions to monitor, a check-in by region, and a location
 * report the server asked for.
 */
public interface ATBeaconIService {
    void uploadLocByBeacon(ATBeaconCheckInModel model, RpcCallback<OANotifyPushModel> callback);

    void listMonitorBeacon(RpcCallback<java.util.List<com.alibaba.lightapp.runtime.idl.model.ATBeaconMonitorModel>> callback);

    void reportGps(String corpId, Double lat, Double lon, Float accuracy, String locationParams, String extData,
                   RpcCallback<Void> callback);
}
