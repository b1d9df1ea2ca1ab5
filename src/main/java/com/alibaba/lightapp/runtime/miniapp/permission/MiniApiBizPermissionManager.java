package com.alibaba.lightapp.runtime.miniapp.permission;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;

/**
 * Business checks of an allowed JS API call: whether it must first ask the user, and whether its
 * parameters are acceptable. The runtime's device APIs ask for their Android permissions in their
 * own plugins, and no API here has parameter rules beyond the permission file's, so both pass.
 */
public class MiniApiBizPermissionManager {

    /** True when the call waits on a permission dialog (and is not run now). */
    public boolean checkShowPermissionDialog(Activity activity, String appId, H5Event event, H5BridgeContext context) {
        return false;
    }

    /** True when the call's parameters are acceptable. */
    public boolean checkBizParamPermission(String jsApi, String appId, JSONObject param) {
        return true;
    }
}
