/*
 * Starts remote control for a push that carries a flow number. In order, it checks that a flow
 * number is present, that the remote control app is installed and, for the Samsung package, that a
 * license exists. A failed install check uploads status "2" and a missing license uploads status
 * "9" for the flow, and processing stops. Every path returns SUCCESS_CODE except an exception,
 * which gives FAILURE_CODE.
 */
package com.obvivex.emmsdk.component.push.processor;

import android.content.Context;
import android.text.TextUtils;

import com.obvivex.emmsdk.base.model.PushModel;

import taurus.RemoteControlHelper;
import taurus.Logger2;

/**
 * @description: 远程控制
 */

public class RemoteControlProcessor extends PushProcessorBase {
    private static final String TAG = RemoteControlProcessor.class.getSimpleName();

    public RemoteControlProcessor(Context context) {
        super(context);
    }

    @Override
    public final int process(PushModel pushModel) {
        try {
            String flowNum = pushModel.getFlownum();
            Logger2.debug(TAG, "remote control push arrived,start remote control,flowNum:" + flowNum);
            // An empty flow number ends with success and no status upload.
            if (TextUtils.isEmpty(flowNum)) {//空指针校验:流水号
                return SUCCESS_CODE;
            }

            //判断下应用是否安装，如果未安装，直接返回应用未安装状态
            if (!RemoteControlHelper.isAppInstalled(context)) {
                Logger2.debug(TAG, "remote control app uninstall,exit and upload status,flowNum:" + flowNum);
                RemoteControlHelper.uploadStatus(context, "2", flowNum);
                return SUCCESS_CODE;//应用未安装单独处理
            }
            //三星远控应用缺少授权信息时，直接上报状态
            String oemName = RemoteControlHelper.getAppPackage(context);
            // A null package name would throw on equals; the catch below turns that into
            // FAILURE_CODE.
            if (oemName.equals("com.obvivex.rc.samsung") && TextUtils.isEmpty(RemoteControlHelper.getSamsungLicense())) {
                Logger2.debug(TAG, "samSung license is empty for remote control app,exit and upload status,flowNum:" + flowNum);
                RemoteControlHelper.uploadStatus(context, "9", flowNum);
                return SUCCESS_CODE;
            } else {
                // Any other package, or the Samsung package with a license, starts the session
                // with this flow number and package.
                RemoteControlHelper.start(context, flowNum, oemName);
            }
        } catch (Exception e) {
            Logger2.debug(TAG, "exePushCmd error,exception info:" + e);
            return FAILURE_CODE;
        }

        return SUCCESS_CODE;
    }
}
