/*
 * Converts the server's day schedule into app objects: the flag is unboxed, the corp id is copied,
 * and each plan model goes through OACheckInPushObject.fromIDLModel.
 */
package com.alibaba.lightapp.runtime.idl.object;

import com.alibaba.lightapp.runtime.idl.model.OACheckInPushModel;
import com.alibaba.lightapp.runtime.idl.model.OAFastCheckScheduleContext;

import java.util.ArrayList;
import java.util.List;

/**
 * The fast check-in plans of a corp for the day, as the app keeps them.
 */
public class OAFastCheckScheduleContextObject {
    public boolean enableFastCheck;
    public String corpId;
    public List<OACheckInPushObject> pushModelList;

    public static OAFastCheckScheduleContextObject fromIDLModel(OAFastCheckScheduleContext model) {
        if (model == null) {
            return null;
        }
        OAFastCheckScheduleContextObject object = new OAFastCheckScheduleContextObject();
        // A null flag counts as disabled instead of throwing on unboxing.
        object.enableFastCheck = model.enableFastCheck != null && model.enableFastCheck;
        object.corpId = model.corpId;
        // The list is always created, even when the model has none, so readers never see null
        // here.
        object.pushModelList = new ArrayList<>();
        if (model.pushModelList != null) {
            for (OACheckInPushModel push : model.pushModelList) {
                OACheckInPushObject plan = OACheckInPushObject.fromIDLModel(push);
                // fromIDLModel returns null only for a null entry, so this just drops null
                // entries; for example, three entries with one null give two plans.
                if (plan != null) {
                    object.pushModelList.add(plan);
                }
            }
        }
        return object;
    }
}
