/*
 * Logs the Bluetooth configuration push and returns 0, equal to FAILURE_CODE, without reading the
 * push model or applying anything.
 */
package com.obvivex.emmsdk.component.push.processor;

import android.content.Context;

import com.obvivex.emmsdk.base.model.PushModel;

import taurus.Logger2;

/**
 * @description: 下发配置小米蓝牙策略 cmd = 110
 */

public final class XiaomiBluetoothProcessor extends PushProcessorBase {
    public XiaomiBluetoothProcessor(Context context) {
        super(context);
    }

    @Override
    public final int process(PushModel pushModel) {
        Logger2.debug(logTag, "  下发小米蓝牙配置策略cmd= 110");

        return 0;
    }
}
