/*
 * Applies an SMS keyword filter push. The keywords are parsed against the current policy version
 * and handed to the SmsKeywordFilter singleton. The flow number is then stored in preferences and
 * synced through SmsKeywordFilter, and it is recorded with the raw keywords by PolicyRecordHelper.
 * The method returns SUCCESS_CODE on every path that does not throw.
 */
package com.obvivex.emmsdk.component.push.processor;

import android.content.Context;

import com.obvivex.emmsdk.base.model.PushModel;
import com.obvivex.emmsdk.component.policy.PolicyTypeEnums;

import java.util.ArrayList;

import taurus.PolicyVersionHelper;
import taurus.PreferenceStore;
import taurus.SmsKeywordFilter;
import taurus.PolicyRecordHelper;
import taurus.Logger2;

/**
 * @description:下发短信关键字过滤配置
 */

public final class SmsKeywordsProcessor extends PushProcessorBase {
    public SmsKeywordsProcessor(Context context) {
        super(context);
    }

    @Override
    public final int process(final PushModel pushModel) {
        Logger2.debug("SMSKeywordsProcessor", "====下发短信关键字过滤配置====");

        // Read once so that parsing and setKeywords use the same version; syncFlowNum below reads
        // it again.
        final String policyVersion = PolicyVersionHelper.getVersion();

        ArrayList<String> listKeywords = PolicyRecordHelper.parseKeywords(
                pushModel.getKeywords(), policyVersion);

        SmsKeywordFilter smsFilter = SmsKeywordFilter.getInstance();
        smsFilter.setKeywords(listKeywords, policyVersion);

        // Stored under its own preference key, which differs from the one the app keyword
        // processor uses.
        PreferenceStore.getInstance().putString(
                "last_sms_key_flow_num_workds", pushModel.getFlownum());
        SmsKeywordFilter.syncFlowNum(pushModel.getFlownum(), PolicyVersionHelper
                .getVersion(), context);

        PolicyRecordHelper.savePolicyFlow(context, PolicyTypeEnums.POLICY_SMS_KEYWORDS.getCode(), pushModel.getFlownum());
        // The raw keyword string is saved here, not the parsed list.
        PolicyRecordHelper.saveSmsKeywords(context, pushModel.getFlownum(), pushModel.getKeywords());

        return SUCCESS_CODE;
    }

}
