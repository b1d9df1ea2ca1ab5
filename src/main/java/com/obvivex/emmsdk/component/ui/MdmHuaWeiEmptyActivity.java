/*
 * Starts an activity with no layout that finishes itself as soon as it resumes. launch() starts it
 * from the context ContextHolder returns. Its only effects are one pass through the start and
 * resume callbacks and a debug log line.
 */
package com.obvivex.emmsdk.component.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import taurus.ContextHolder;
import taurus.Logger2;

public class MdmHuaWeiEmptyActivity extends Activity {
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        Logger2.debug("MdmHuaWeiEmptyActivity", "********************************");
        NBSAppInstrumentation.activityCreateEndIns();
    }

    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Finishing in onResume instead of onCreate lets the activity pass through start and
        // resume before it closes.
        finish();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    public static void launch() {
        Context context = ContextHolder.getContext();
        Intent mIntent = new Intent(context, MdmHuaWeiEmptyActivity.class);
        // 268435456 is FLAG_ACTIVITY_NEW_TASK, which Android requires when startActivity is called
        // on a context that is not an Activity.
        mIntent.addFlags(268435456);
        context.startActivity(mIntent);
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
