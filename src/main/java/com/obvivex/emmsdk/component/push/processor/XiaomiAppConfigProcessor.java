/*
 * Logs the app configuration push and returns 0, equal to FAILURE_CODE, without reading the push
 * model or applying anything.
 */
package com.obvivex.emmsdk.component.push.processor;

import android.content.Context;

import com.obvivex.emmsdk.base.model.PushModel;

import taurus.Logger2;

/**
 * @description: 下发配置小米应用策略 cmd = 106
 */

public final class XiaomiAppConfigProcessor extends PushProcessorBase {
    public XiaomiAppConfigProcessor(Context context) {
        super(context);
    }

    @Override
    public final int process(PushModel pushModel) {
        Logger2.debug(logTag, "  下发小米应用配置策略cmd= 106");

        return 0;
    }
}
