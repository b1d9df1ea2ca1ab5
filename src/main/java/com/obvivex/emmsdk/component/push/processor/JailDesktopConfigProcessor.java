/*
 * Receives the custom desktop configuration push, logs the raw configuration string and reports
 * success without applying or storing it.
 */
package com.obvivex.emmsdk.component.push.processor;

import android.content.Context;

import com.obvivex.emmsdk.base.model.PushModel;

import taurus.Logger2;

/**
 * @description: 监狱版定制桌面配置信息
 */

public class JailDesktopConfigProcessor extends PushProcessorBase {

    /**
     * Holds the same simple class name the inherited logTag gets, and tags this class's log lines.
     */
    private static final String TAG = JailDesktopConfigProcessor.class.getSimpleName();

    public JailDesktopConfigProcessor(Context context) {
        super(context);
    }

    @Override
    public final int process(PushModel pushModel) {
        String jailDesktopConfig = pushModel.getJailCustomDesktopConfig();
        Logger2.debug(TAG, "下发监狱版定制桌面配置信息====" + jailDesktopConfig);

        return SUCCESS_CODE;
    }
}
