/*
 * Offers three synchronous actions that send the user to other screens: WiFi settings, the app's
 * permission settings, and a store page opened with a fixed feedback URL when the schema is
 * rating. Each one answers OK at once.
 */
package com.alibaba.lightapp.runtime.plugin.internal;

import android.content.Intent;
import android.provider.Settings;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.lightapp.runtime.ActionRequest;
import com.alibaba.lightapp.runtime.ActionResponse;
import com.alibaba.lightapp.runtime.Plugin;
import com.alibaba.lightapp.runtime.PluginAction;
import com.alibaba.lightapp.runtime.task.MultiTaskManager;

import taurus.PermissionHelper;

public class Schema extends Plugin {
    /**
     * Fixed address passed to nav2AppStore when the page asks for rating.
     */
    private static final String URL_FEEDBACK = "https://h5.app.example/feedback/index.html?spm=0.0.0.0.VLY2Ej&lwfrom=20160318135421668&id=707%22";

    @PluginAction(async = false)
    public ActionResponse openWifiSetting(ActionRequest request) {
        // WIFI界面
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        MultiTaskManager.jumpActivity(getContext(), intent);

        return new ActionResponse(ActionResponse.Status.OK);
    }

    @PluginAction(async = false)
    public ActionResponse open(ActionRequest request) {
        String schema = request.args.optString("schema");
        // Any other schema value, including a missing one, is ignored but still answers OK.
        if ("rating".equals(schema)) {
            ContactInterface.getInterfaceImpl().nav2AppStore(getContext(), URL_FEEDBACK);
        }
        return new ActionResponse(ActionResponse.Status.OK);
    }

    @PluginAction(async = false)
    public ActionResponse openPermissionSetting(ActionRequest request) {
        PermissionHelper.openSettings(getContext());
        return new ActionResponse(ActionResponse.Status.OK);
    }
}
