package com.alibaba.lightapp.runtime.ariver;

import android.app.Activity;

import com.alibaba.ariver.app.activity.ActivityHelper;
import com.alibaba.lightapp.runtime.PluginManager;
import com.alibaba.lightapp.runtime.miniapp.MiniappInstance;
import com.alibaba.lightapp.runtime.miniapp.manager.MiniAppInstanceManager;

/**
 * The helper of an engine-run app screen: the plugin manager of the app named by the screen's
 * "appId" extra.
 */
public class TheOneActivityHelper extends ActivityHelper {
    public TheOneActivityHelper(Activity activity) {
        super(activity);
    }

    /** The plugin manager of the screen's running app, or null. */
    public PluginManager getMiniAppPluginManager() {
        Activity activity = getActivity();
        MiniappInstance instance = activity == null || activity.getIntent() == null ? null
                : MiniAppInstanceManager.getInstance().getMiniAppInstance(activity.getIntent().getStringExtra("appId"));
        return instance == null ? null : instance.getPluginManager();
    }
}
