/*
 * A bridge plugin that subscribes to the "taurusInvoke" action and routes it to its own
 * handleEvent, which returns false. Other actions go to the superclass handleEvent.
 */
package com.alibaba.taurus.web.core;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;

public class TaurusInvokeJsApiPlugin extends H5SimplePlugin {

    /**
     * WebActivator also uses this name as the only event of the session-scope plugin config.
     */
    public static String ACTION_TAURUS_INVOKE = "taurusInvoke";
    private static final String TAG = "JsApiPlugin";

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        // Without this subscription, interceptEvent would not receive the action.
        filter.addAction(ACTION_TAURUS_INVOKE);
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        String action = event.getAction();
        if(ACTION_TAURUS_INVOKE.equals(action)){
            return handleEvent(event,context);
        }
        return super.handleEvent(event,context);
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        return false;
    }
}
