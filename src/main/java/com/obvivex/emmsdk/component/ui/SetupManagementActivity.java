/*
 * Keeps an activity open while a managed work profile is being provisioned, and closes it when the
 * system reports that the profile is ready. onCreate registers a ProvisionReceiver for the
 * profile-provisioned and profile-added broadcasts and gives it a back-reference to this activity.
 * When either broadcast arrives, the receiver passes the activity to
 * WorkProfileManager.handleProfileProvisioned and then finishes it. onDestroy unregisters that
 * receiver. Back presses are swallowed, so within this code the activity finishes only through the
 * receiver or through onActivityResult.
 */
package com.obvivex.emmsdk.component.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Toast;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import taurus.Logger2;
import taurus.WorkProfileManager;

public class SetupManagementActivity extends Activity {

    private static final String TAG = SetupManagementActivity.class.getSimpleName();

    private ProvisionReceiver receiver;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // The back-reference must be set before registering, because onReceive dereferences it as
        // soon as a matching broadcast is delivered.
        receiver = new ProvisionReceiver();
        receiver.activity = this;
        // This literal is the same action string as
        // DevicePolicyManager.ACTION_MANAGED_PROFILE_PROVISIONED; the filter matches it and the
        // profile-added action.
        IntentFilter filter = new IntentFilter("android.app.action.MANAGED_PROFILE_PROVISIONED");
        filter.addAction(Intent.ACTION_MANAGED_PROFILE_ADDED);
        // Registration here is paired with unregisterReceiver in onDestroy; a receiver still
        // registered when the activity is destroyed is reported as leaked.
        registerReceiver(receiver, filter);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * With RESULT_OK and requestCode 1, the activity stays open to wait for the broadcast; with
     * RESULT_OK and requestCode 2, it finishes; with any other resultCode, it shows a toast and
     * stays open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    break;
                default:
                    finish();
            }
        } else {
            Toast.makeText(this, "Provisioning failed.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        if (handler != null) {
            // Passing null removes every pending callback and message on this handler, so none of
            // them runs after destruction.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * just do nothing, and make this activity unable to back press.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
       return  super.onKeyDown(keyCode, event);
    }

    /**
     * 接收工作资料创建完成的广播
     */
    final class ProvisionReceiver extends BroadcastReceiver {

        /**
         * Assigned by onCreate before registration; if it were null, onReceive would throw when a
         * matching action arrives.
         */
        SetupManagementActivity activity;

        @Override
        public final void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            Logger2.d(TAG, "======onReceive  action:" + action);
            // Both actions lead to the same handling, so if both broadcasts arrive before
            // destruction, handleProfileProvisioned and finish run twice.
            if ("android.app.action.MANAGED_PROFILE_PROVISIONED".equals(action) ||
                    Intent.ACTION_MANAGED_PROFILE_ADDED.equals(action)) {
                WorkProfileManager.getInstance();
                WorkProfileManager.handleProfileProvisioned(activity);
                // Finishing leads to onDestroy, which unregisters this receiver.
                activity.finish();
            }
        }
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
