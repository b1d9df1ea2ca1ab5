/*
 * Shows a lock screen that back cannot leave. It closes when an in-process LOCK_VIEW_EXIT
 * broadcast arrives, or when LockSlotPrefs.isLockAppForSlot2() is false at resume. Each resume
 * also sends a global LOCK_VIEW_CLOSE_DIALOG broadcast before that check.
 */
package com.obvivex.emmsdk.component.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import taurus.LockSlotPrefs;
import taurus.R;

public class LockActivity extends Activity {
    /**
     * Registered through LocalBroadcastManager, so only senders in the same process can close the
     * lock this way.
     */
    private BroadcastReceiver exitReceiver = new BroadcastReceiver() {
        public final void onReceive(Context context, Intent intent) {
            LockActivity.this.finish();
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.obvivex_activity_lock);
        // Paired with the unregister in onDestroy, so the receiver lives exactly as long as the
        // activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.exitReceiver, new IntentFilter("com.nq.mdm.intent.action.LOCK_VIEW_EXIT"));
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Left empty so the back button cannot dismiss the lock.
     */
    public void onBackPressed() {
    }

    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Sent with Context.sendBroadcast rather than the local manager, so receivers outside this
        // process can get it. The lock check runs on every resume, so coming back to the lock
        // re-evaluates whether it still applies.
        sendBroadcast(new Intent("com.nq.mdm.intent.action.LOCK_VIEW_CLOSE_DIALOG"));
        if (!LockSlotPrefs.isLockAppForSlot2()) {
            finish();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.exitReceiver);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
