// Stand-in for the mini-app engine's helper behind one app screen.
package com.alibaba.ariver.app.activity;

import android.app.Activity;

public class ActivityHelper {
    private final Activity activity;

    public ActivityHelper(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    private com.alibaba.ariver.app.api.App app;

    /** The app the screen runs, once the engine started it; else null. */
    public com.alibaba.ariver.app.api.App getApp() {
        return app;
    }

    public void setApp(com.alibaba.ariver.app.api.App app) {
        this.app = app;
    }
}
