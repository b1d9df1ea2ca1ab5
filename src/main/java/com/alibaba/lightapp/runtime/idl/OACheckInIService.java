package com.alibaba.lightapp.runtime.idl;

import com.alibaba.lightapp.runtime.idl.model.OACheckInLocModel;
import com.alibaba.lightapp.runtime.idl.model.OAFastCheckScheduleContext;
import com.alibaba.lightapp.runtime.idl.model.OANotifyPushModel;

import java.util.List;

import taurus.DataCallback;
import taurus.RpcCallback;

/**
 * The server's fast check-in: the day's plans of the corps, and a check-in by location or Wi-Fi.
 */
public interface OACheckInIService {
    void listFastCheckSchedule(List<String> corpIds, DataCallback<List<OAFastCheckScheduleContext>> callback);

    void checkIn(OACheckInLocModel model, RpcCallback<OANotifyPushModel> callback);
}
