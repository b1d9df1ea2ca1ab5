/*
 * Applies a restriction policy push through MdmPolicyManager and records the policy flow and the
 * restriction content with PolicyRecordHelper, but only when the apply succeeds. An empty
 * restriction string skips everything and returns the inherited result unchanged.
 */
package com.obvivex.emmsdk.component.push.processor;

import android.content.Context;
import android.text.TextUtils;

import com.obvivex.emmsdk.base.model.PushModel;
import com.obvivex.emmsdk.component.policy.PolicyTypeEnums;

import taurus.MdmPolicyManager;
import taurus.PolicyRecordHelper;
import taurus.Logger2;

/**
 * @description: 下发限制策略
 */

public final class RestrictionProcessor extends PushProcessorBase {
    /**
     * Holds the same Context as the inherited context field.
     */
    private Context context4;

    public RestrictionProcessor(Context context) {
        super(context);
        context4 = context;
    }

    @Override
    public final int process(PushModel pushModel) {
        Logger2.debug(logTag, "  下发限制策略cmd=19");
        String restrictionStr = pushModel.getRestrictionCnt();
        Logger2.debug(logTag, "config = " + restrictionStr);
        if (!TextUtils.isEmpty(restrictionStr)) {
            MdmPolicyManager mdmPolicyManager = MdmPolicyManager.getInstance(context4);
            boolean res = mdmPolicyManager.applyRestriction(pushModel.getFlownum(),
                    pushModel.getRestrictionCnt());
            // result keeps this outcome, so a later empty push on the same instance returns it
            // again.
            result = res ? SUCCESS_CODE : FAILURE_CODE;
            if (result == SUCCESS_CODE) {
                Logger2.debug(logTag, "更新数据库");
                // Records are written only after a successful apply, so a failed apply leaves the
                // stored policy untouched.
                PolicyRecordHelper.savePolicyFlow(context4, pushModel.getFlownum(), PolicyTypeEnums.POLICY_RESTRICTION.getCode());
                PolicyRecordHelper.saveRestriction(context4, pushModel.getFlownum(), pushModel.getRestrictionCnt());
            }
        }

        return result;
    }
}
