/*
 * Applies a MIUI restriction policy push. The policy string is parsed by PolicyParser, its data is
 * turned into a MiuiRestrictionPolicy, and that config is applied through MdmPolicyManager. The
 * flow and config are then recorded with PolicyRecordHelper. An empty string skips all of this and
 * returns the inherited result.
 */
package com.obvivex.emmsdk.component.push.processor;

import android.content.Context;
import android.text.TextUtils;

import com.obvivex.emmsdk.base.model.PushModel;
import com.obvivex.emmsdk.component.policy.PolicyTypeEnums;

import taurus.MdmPolicyManager;
import taurus.MiuiRestrictionParser;
import taurus.MiuiRestrictionPolicy;
import taurus.PolicyParser;
import taurus.PolicyRecordHelper;
import taurus.Logger2;

/**
 * @description: 下发配置小米限制策略
 */

public final class XiaomiRestrictionProcessor extends PushProcessorBase {
    /**
     * Holds the same Context as the inherited context field.
     */
    private Context context2;

    public XiaomiRestrictionProcessor(Context context) {
        super(context);
        context2 = context;
    }

    @Override
    public final int process(PushModel pushModel) {
        Logger2.debug(logTag, "  下发小米限制策略cmd= 110");
        String restrictionStr = pushModel.getPolicyCnt();
        Logger2.debug(logTag, "config = " + restrictionStr);
        if (!TextUtils.isEmpty(restrictionStr)) {
            MdmPolicyManager mdmPolicyManager = MdmPolicyManager.getInstance(context2);
            MiuiRestrictionPolicy limitPolicy = MiuiRestrictionParser.parse(PolicyParser.parse(restrictionStr).getData());
            mdmPolicyManager.applyMiuiRestriction(limitPolicy.getConfig());
            // result is set to 1 whatever applyMiuiRestriction does, so the records below are
            // written on every non-empty push that reaches this line.
            result = 1;

            if (result == SUCCESS_CODE) {
                Logger2.debug(logTag, "小米限制策略更新数据库");
                PolicyRecordHelper.savePolicyFlow(context2, pushModel.getFlownum(), PolicyTypeEnums.POLICY_RESTRICTION_MIUI.getCode());
                // The parsed config object is saved here rather than the raw policy string read
                // above.
                PolicyRecordHelper.saveMiuiRestriction(context2, pushModel.getFlownum(), limitPolicy.getConfig());

            }
        }

        return result;
    }
}
