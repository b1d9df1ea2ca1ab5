/*
 * Asks the user to grant usage-access permission and records whether they did. The layout's "open"
 * view launches the system usage-access settings with request code 1000. When that screen returns,
 * onActivityResult asks UsageStatsHelper whether permission is now held, saves "1" or "0", and
 * finishes. Back presses are blocked, so within this code the activity closes only after that
 * result or when no settings screen resolves.
 */
package com.obvivex.emmsdk.component.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import taurus.R;
import taurus.ResUtils;
import taurus.UsageStatsHelper;

/**
 * 引导用户开启应用监控
 */
public class UsageStatsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.obvivex_activity_usagestats_show);

        TextView open = (TextView) findViewById(R.id.open);
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inside the anonymous listener, this is the listener, not the activity, and the
                // hook receives it that way.
                NBSActionInstrumentation.onClickEventEnter(v,this);
                // On versions below API 21 the click does nothing and the activity stays open.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                    // resolveActivity returns null when no installed activity handles the action;
                    // in that case the activity finishes without recording a state.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        // Request code 1000 must match the check in onActivityResult, or the
                        // result will be ignored.
                        startActivityForResult(intent, 1000);
                        Toast.makeText(UsageStatsActivity.this, ResUtils.getString(R.string.obvivex_usage_stats_open_toast), Toast.LENGTH_SHORT).show();
                    } else {
                        finish();
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is ignored; the permission is queried directly, because the settings screen's
        // result is not relied on.
        if (requestCode == 1000) {
            // Granting access in settings leads to saveState("1"), and returning without granting
            // leads to saveState("0"); both are followed by finish.
            if (UsageStatsHelper.hasPermission(this)) {
                UsageStatsHelper.saveState("1", this);
            } else {
                UsageStatsHelper.saveState("0", this);
            }
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        //屏蔽返回键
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
