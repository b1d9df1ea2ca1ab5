/*
 * Acknowledges the network access control push by logging it and returning the inherited result
 * field; no policy is applied or stored.
 */
package com.obvivex.emmsdk.component.push.processor;

import android.content.Context;

import com.obvivex.emmsdk.base.model.PushModel;

import taurus.Logger2;

/**
 * @description: 网络访问控制策略
 */

public final class NetAccessControlProcessor extends PushProcessorBase {
    /**
     * Holds the same Context as the inherited context field.
     */
    private Context context3;

    public NetAccessControlProcessor(Context context) {
        super(context);
        context3 = context;
    }

    @Override
    public final int process(PushModel pushModel) {
        try {
            Logger2.debug("NetAccessControlPushProcessor", "  下发网络访问控制策略cmd=66");
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.debug("NetAccessControlPushProcessor", "下发网络访问控制策略 exception:" + e);
            // Returns 0, the same value as FAILURE_CODE.
            return 0;
        }
    }
}
