/*
 * Locks the device on a push, optionally replacing the password first. When the parsed APS carries
 * a non-empty password, the password policy is set with a null argument and the password is reset
 * to that value. The lock is attempted in every case, and its boolean outcome maps to SUCCESS_CODE
 * or FAILURE_CODE.
 */
package com.obvivex.emmsdk.component.push.processor;

import android.content.Context;
import android.text.TextUtils;

import com.obvivex.emmsdk.base.model.PushApsModel;
import com.obvivex.emmsdk.base.model.PushModel;
import com.obvivex.emmsdk.component.net.response.info.DeviceConfig;

import taurus.MdmPolicyManager;
import taurus.PushApsParser;
import taurus.Logger2;

/**
 * @description: 锁定手持设备
 */

public final class DeviceLockProcessor extends PushProcessorBase {

    public DeviceLockProcessor(Context context) {
        super(context);
    }

    @Override
    public final int process(PushModel pushModel) {
        Logger2.debug(logTag, "   锁定设备cmd=11");
        PushApsModel aps = PushApsParser.parse(pushModel.getApsCnt());
        Logger2.debug(logTag, "aps=" + aps);
        MdmPolicyManager mdmPolicyManager = MdmPolicyManager.getInstance(context);
        // A null APS or an empty password skips only the password steps, not the lock.
        if (aps != null) {
            if (!TextUtils.isEmpty(aps.getPwd())) {
                mdmPolicyManager.setPasswordPolicy((DeviceConfig.Password)null);
                mdmPolicyManager.resetPassword(aps.getPwd());
            }
        }
        return mdmPolicyManager.lockDevice() ? SUCCESS_CODE : FAILURE_CODE;
    }
}
