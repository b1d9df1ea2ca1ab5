/*
 * Applies the enable flag for the built-in app when a push changes it. The APS content is parsed,
 * the preference store is initialised, and only list entries with appId 1 are examined. When such
 * an entry's enable value differs from the stored "mem_is_enable", the new value is saved and
 * MemAppController is initialised and refreshed. The method reports success whatever the list
 * holds, including a null APS or an empty list.
 */
package com.obvivex.emmsdk.component.push.processor;

import android.content.Context;

import com.obvivex.emmsdk.base.model.PushApsModel;
import com.obvivex.emmsdk.base.model.PushModel;
import com.obvivex.emmsdk.component.net.response.info.AppInfo;

import taurus.PreferenceStore;
import taurus.PushApsParser;
import taurus.MemAppController;
import taurus.Logger2;

/**
 * @description: mdm自有应用配置暂停/使用
 */

public final class AppSuspendProcessor extends PushProcessorBase {
    public AppSuspendProcessor(Context context) {
        super(context);
    }

    @Override
    public final int process(PushModel pushModel) {

        Logger2.debug(logTag, "MDM自有应用配置暂停/使用cmd=28");
        PushApsModel aps = PushApsParser.parse(pushModel.getApsCnt());
        PreferenceStore preferenceStore = PreferenceStore.getInstance();
        // The store is initialised with this context before the reads and writes below.
        preferenceStore.init(context);
        Logger2.debug(logTag, "aps=" + aps);

        if (aps != null && aps.getAppList() != null
                && aps.getAppList().length > 0) {
            for (AppInfo appInfo : aps.getAppList()) {
                if (appInfo.appId == 1) {
                    // The difference is nonzero only when the values differ, so a push that
                    // repeats the stored value skips the save and the refresh.
                    if ((preferenceStore.getInt("mem_is_enable")
                            - appInfo.enable) != 0) {
                        preferenceStore.putInt("mem_is_enable",
                                appInfo.enable);

                        MemAppController.init(context);
                        pushModel.getFlownum();
                        int enable = appInfo.enable;
                        MemAppController.refresh();
                    }
                }
            }
        }

        result = 1;
        return result;
    }
}
