/*
 * Runs a space switch with true at creation, but only after two checks.
 * ProfileUtils.canSwitchToProfile is checked first; if it fails, a long toast is shown and the
 * activity finishes early. Otherwise WorkProfileManager.prepareProfileSwitch runs, then the
 * forbidden check decides between a short toast and SpaceSwitchManager.switchSpace. Every path
 * ends in finish.
 */
package com.obvivex.emmsdk.component.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.obvivex.emmsdk.api.EmmInternal;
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
public class SwitchProfileOneActivity extends Activity {

    private static final String TAG = SwitchProfileOneActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        Logger2.d(TAG, "onCreate workInDeviceOwner切换至ProfileOwner");
        // This gate runs before any preparation, so a refused device leaves WorkProfileManager
        // untouched.
        if (!ProfileUtils.canSwitchToProfile(this)) {
            Toast.makeText(this, R.string.obvivex_allow_sms_profile_note,
                    Toast.LENGTH_LONG).show();
            finish();
            // The tracing end hook is called before the early return, so onCreate tracing is
            // closed on this path too.
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }
        // Preparation happens before the forbidden check, so it runs even when the switch itself
        // is then refused.
        WorkProfileManager.getInstance().prepareProfileSwitch(this);
        if (EmmInternal.isSwitchForbidden()) {
            Toast.makeText(this, R.string.obvivex_forbidden_switch, Toast.LENGTH_SHORT).show();
        } else {
            SpaceSwitchManager.getInstance().switchSpace(this, true);
        }
        // Reached after either the toast or the switch request, so the activity never outlives
        // onCreate.
        finish();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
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
