/*
 * Adds a third bridge action, "ddExecApp", that goes through the same handleExecEvent path as the
 * parent's two exec actions.
 */
package com.alibaba.lightapp.runtime.miniapp.plugin;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;

public class MiniappNuvaBridgeSessionPlugin extends MiniappNuvaBridgePlugin {
    public static final String ACTION_DD_EXEC_APP = "ddExecApp";
    /**
     * super.onPrepare is not called, so this filter registers only "ddExecApp".
     */
    @Override
    public void onPrepare(H5EventFilter h5EventFilter) {
        h5EventFilter.addAction(ACTION_DD_EXEC_APP);
    }

    @Override
    public boolean handleEvent(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        String action = h5Event.getAction();
        if(ACTION_DD_EXEC_APP.equals(action)){
            return handleExecEvent(h5Event, h5BridgeContext);
        }
        // Any other action goes to the parent, which still handles "ddExec" and "webDdExec" when
        // they arrive.
        return super.handleEvent(h5Event, h5BridgeContext);
    }
}
