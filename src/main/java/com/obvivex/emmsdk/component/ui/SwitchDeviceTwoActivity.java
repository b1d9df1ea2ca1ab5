/*
 * Runs a space switch at creation and then closes at once. onCreate checks
 * EmmInternal.isSwitchForbidden. If the switch is forbidden, it shows a toast; otherwise it calls
 * SpaceSwitchManager.switchSpace with false. Either way it finishes, and onDestroy then releases
 * the ProfileSwitchMonitor obtained for this context. The remaining lifecycle overrides wrap the
 * superclass calls with NBS tracing hooks.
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
import taurus.ProfileSwitchMonitor;
import taurus.R;
import taurus.SpaceSwitchManager;

/**
 * 工作资料切换至设备空间
 */
public class SwitchDeviceTwoActivity extends Activity {

    private static final String TAG = SwitchDeviceTwoActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        Logger2.d(TAG, "onCreate workInProfileOwner切换至DeviceOwner");
        // The forbidden check comes first, so a refused switch produces only the short toast and
        // never reaches SpaceSwitchManager.
        if (EmmInternal.isSwitchForbidden()) {
            Toast.makeText(this, R.string.obvivex_forbidden_switch, Toast.LENGTH_SHORT).show();
        } else {
            SpaceSwitchManager.getInstance().switchSpace(this, false);
        }
        // finish runs on both branches; because it is called inside onCreate, the activity goes
        // straight toward onDestroy without staying on screen.
        finish();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs right after the finish in onCreate, releasing the monitor once the switch request
        // has been issued.
        ProfileSwitchMonitor.getInstance(this).release();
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
