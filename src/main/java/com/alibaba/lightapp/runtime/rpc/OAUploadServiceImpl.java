/*
 * Singleton front for two check-in server calls. Each method looks up the OACheckInIService proxy
 * from ServiceFactory on every call and forwards its arguments and callback unchanged, so answers
 * and failures arrive however that service delivers them.
 */
package com.alibaba.lightapp.runtime.rpc;

import com.alibaba.lightapp.runtime.idl.OACheckInIService;
import com.alibaba.lightapp.runtime.idl.model.OACheckInLocModel;
import com.alibaba.lightapp.runtime.idl.model.OAFastCheckScheduleContext;
import com.alibaba.lightapp.runtime.idl.model.OANotifyPushModel;
import com.laiwang.idl.client.ServiceFactory;

import java.util.List;

import taurus.DataCallback;
import taurus.RpcCallback;

/**
 * The fast check-in calls to the server.
 */
public final class OAUploadServiceImpl {
    /**
     * Created eagerly at class load; the private constructor keeps it the only instance.
     */
    private static final OAUploadServiceImpl INSTANCE = new OAUploadServiceImpl();

    private OAUploadServiceImpl() {
    }

    public static OAUploadServiceImpl getInstance() {
        return INSTANCE;
    }

    public void listFastCheckSchedule(List<String> corpIds, DataCallback<List<OAFastCheckScheduleContext>> callback) {
        ServiceFactory.get(OACheckInIService.class).listFastCheckSchedule(corpIds, callback);
    }

    public void checkIn(OACheckInLocModel model, RpcCallback<OANotifyPushModel> callback) {
        ServiceFactory.get(OACheckInIService.class).checkIn(model, callback);
    }
}
