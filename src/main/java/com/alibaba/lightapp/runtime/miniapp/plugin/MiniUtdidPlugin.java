/*
 * Answers the getUtdid bridge action with the device identifier from UTUtdid, wrapped as a utdid
 * field, and passes every other action to MiniBasePlugin. The value is cached in a static field
 * shared by all instances.
 */
package com.alibaba.lightapp.runtime.miniapp.plugin;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.ta.utdid2.device.UTUtdid;

public class MiniUtdidPlugin extends MiniBasePlugin {

    private static final String ACTION = "getUtdid";

    /**
     * Process-wide cache that stays null until UTUtdid returns a non-null value, so a null read is
     * tried again on the next call.
     */
    private static String sUtdid;

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.addAction(ACTION);
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        if (ACTION.equals(event.getAction())) {
            Activity activity = event.getActivity();
            // A missing activity and any exception thrown while reading the id both reply with
            // error code 3; the action is reported as handled either way.
            if (activity == null) {
                bridgeContext.sendError(3, "context is null");
            } else {
                try {
                    String utdid = getUtdid(activity);
                    JSONObject object = new JSONObject();
                    object.put("utdid", utdid);
                    bridgeContext.sendBridgeResult(object);
                } catch (Throwable e) {
                    e.printStackTrace();
                    bridgeContext.sendError(3, e.getMessage());
                }
            }
            return true;
        }
        return super.handleEvent(event, bridgeContext);
    }

    private String getUtdid(Context context) {
        if (sUtdid == null) {
            sUtdid = UTUtdid.instance(context).getValue();
        }
        return sUtdid;
    }
}
