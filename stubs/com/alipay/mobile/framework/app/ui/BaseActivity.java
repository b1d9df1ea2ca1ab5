// Stand-in for the mobile framework's screen base: a screen of a micro application.
package com.alipay.mobile.framework.app.ui;

import android.app.Activity;

import com.alipay.mobile.framework.app.MicroApplication;

public class BaseActivity extends Activity {
    /** The micro application the screen was started for (its "appId" extra), or null. */
    public MicroApplication getActivityApplication() {
        String appId = getIntent() == null ? null : getIntent().getStringExtra("appId");
        return appId == null ? null : new MicroApplication(appId);
    }
}
