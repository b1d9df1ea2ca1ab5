/*
 * Enables the app's launcher icon and closes at once. onCreate logs whether WorkProfileManager
 * reports profile ownership, calls ProfileUtils.setAppIconEnabled with true, and finishes.
 * onResume additionally makes the window visible. The other lifecycle overrides wrap the
 * superclass calls with NBS tracing hooks.
 */
package com.obvivex.emmsdk.component.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import taurus.Logger2;
import taurus.ProfileUtils;
import taurus.WorkProfileManager;

/**
 * 用于开启资料空间应用可拉起
 */
public class WorkProfileHelperActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);

        // isProfileOwner is evaluated while the log string is built, before Logger2.d runs, so it
        // is called even when debug output is suppressed.
        Logger2.d("WorkProfileHelperActivity", "======WorkProfileHelperActivity====enable app icon===" +
                "isProfileOwner：" + WorkProfileManager.getInstance().isProfileOwner(this));
        // The icon is enabled unconditionally; the ownership value above only feeds the log.
        ProfileUtils.setAppIconEnabled(this, true);
        // Finishing inside onCreate sends the activity toward onDestroy, so it does not remain in
        // the task.
        finish();
        NBSAppInstrumentation.activityCreateEndIns();
    }
    
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // setVisible(true) is applied after super.onResume returns, so the window is shown once
        // resume handling has completed.
        this.setVisible(true);
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
       return  super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
