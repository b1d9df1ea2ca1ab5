/*
 * Runs a space switch with true at creation after one gate. If ProfileUtils.canSwitchToProfile
 * fails, a long toast is shown and the activity finishes early. Otherwise
 * WorkProfileManager.prepareProfileSwitch runs, followed by SpaceSwitchManager.switchSpace. Unlike
 * the forbidden-checking variants, this path does not consult EmmInternal.isSwitchForbidden.
 */
package com.obvivex.emmsdk.component.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import taurus.Logger2;
import taurus.ProfileUtils;
import taurus.R;
import taurus.SpaceSwitchManager;
import taurus.WorkProfileManager;

/**
 * 切换至工作资料
 */
public class SwitchProfileTwoActivity extends Activity {

    private static final String TAG = SwitchProfileTwoActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        Logger2.d(TAG, "onCreate workInProfileOwner切换至ProfileOwner");
        // A failing check skips both preparation and switching, and the activity just closes.
        if (!ProfileUtils.canSwitchToProfile(this)) {
            Toast.makeText(this, R.string.obvivex_allow_sms_profile_note,
                    Toast.LENGTH_LONG).show();
            finish();
            // The end hook precedes the return, so tracing is closed on the early-exit path as
            // well.
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }
        WorkProfileManager.getInstance().prepareProfileSwitch(this);
        // No forbidden-switch check is made, so the switch is requested whenever the gate above
        // passed.
        SpaceSwitchManager.getInstance().switchSpace(this, true);
        finish();
        NBSAppInstrumentation.activityCreateEndIns();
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
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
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
