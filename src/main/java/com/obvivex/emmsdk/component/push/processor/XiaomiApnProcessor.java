/*
 * Logs the APN configuration push and returns 0, equal to FAILURE_CODE, without reading the push
 * model or applying anything.
 */
package com.obvivex.emmsdk.component.push.processor;

import android.content.Context;

import com.obvivex.emmsdk.base.model.PushModel;

import taurus.Logger2;

/**
 * @description: 下发配置小米APN策略 cmd=108
 */

public final class XiaomiApnProcessor extends PushProcessorBase {
    public XiaomiApnProcessor(Context context) {
        super(context);
    }

    @Override
    public final int process(PushModel pushModel) {
        Logger2.debug(logTag, "  下发小米Apn配置策略cmd= 108");

        return 0;
    }
}
