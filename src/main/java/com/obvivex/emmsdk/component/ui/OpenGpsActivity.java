/*
 * Shows an admin notice that cannot be dismissed. It asks the user either to turn off airplane
 * mode or to turn on location, and that choice is made once in onCreate. The single OK button
 * opens the matching system settings screen and then finishes the activity, so OK is the only way
 * out.
 */
package com.obvivex.emmsdk.component.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import taurus.AirplaneModeUtil;
import taurus.R;

public class OpenGpsActivity extends Activity {
    /**
     * Holds the chosen message resource. The OK handler compares against it to decide which
     * settings screen to open, so both places must use the same resource ids.
     */
    int messageResId = 0;

    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        int i;
        // Airplane mode takes priority: while it is on, the user is asked to turn it off even if
        // location is also off.
        if (AirplaneModeUtil.isAirplaneModeOn()) {
            i = R.string.obvivex_close_airplan_mode;
        } else {
            i = R.string.obvivex_open_location_service;
        }
        this.messageResId = i;
        AlertDialog positiveButton = new AlertDialog.Builder(this).setTitle(R.string.obvivex_emm_admin_notify).setMessage(this.messageResId).setPositiveButton(R.string.obvivex_btn_ok, new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialogInterface, int i) {
                if (OpenGpsActivity.this.messageResId == R.string.obvivex_close_airplan_mode) {
                    OpenGpsActivity.openAirplaneModeSettings(OpenGpsActivity.this);
                } else {
                    OpenGpsActivity.openLocationSettings(OpenGpsActivity.this);
                }
                // Runs after either settings call, even if that call failed and was caught.
                OpenGpsActivity.this.finish();
            }
        }).create();
        positiveButton.setCanceledOnTouchOutside(false);
        positiveButton.setCancelable(false);
        positiveButton.show();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * If no activity handles the location settings action, the exception is caught and printed
     * instead of crashing the click handler.
     */
    static void openLocationSettings(OpenGpsActivity openGpsActivity) {
        try {
            Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
            // The new-task flag starts settings as its own task.
            intent.addFlags(268435456);
            openGpsActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void openAirplaneModeSettings(OpenGpsActivity openGpsActivity) {
        try {
            Intent intent = new Intent("android.settings.AIRPLANE_MODE_SETTINGS");
            intent.addFlags(268435456);
            openGpsActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back is ignored, so together with the non-cancelable dialog, OK is the only exit.
     */
    public void onBackPressed() {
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

    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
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
