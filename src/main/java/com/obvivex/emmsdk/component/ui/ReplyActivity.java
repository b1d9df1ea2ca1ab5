/*
 * Shows the user's name and the "Phone" extra with a check button. Pressing it sends request 11002
 * through ReplyNetClient on a background task, and the activity finishes when the reply returns,
 * whatever its outcome. While the activity exists, "key_replying" is true in PreferenceStore and
 * ReplyStateManager is running; onDestroy resets both. A "removedevice" broadcast finishes it
 * early, and back is ignored.
 */
package com.obvivex.emmsdk.component.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.obvivex.emmsdk.component.net.ReplyNetClient;
import com.obvivex.emmsdk.component.net.response.info.ReplyInfo;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import taurus.Logger2;
import taurus.PreferenceStore;
import taurus.R;
import taurus.ReplyStateManager;
import taurus.RequestBuilder;
import taurus.UserInfoUtil;

public class ReplyActivity extends Activity {
    private static String TAG = "ReplyActivity";
    /**
     * Finishes the activity, and so triggers the cleanup in onDestroy, when the device-removal
     * broadcast arrives.
     */
    private BroadcastReceiver exitReceiver = new BroadcastReceiver() {
        public final void onReceive(Context context, Intent intent) {
            Logger2.debug(ReplyActivity.TAG, "Receive the exit broadcast！");
            ReplyActivity.this.finish();
        }
    };
    private TextView nameView;
    private TextView phoneView;

    /**
     * Raw AsyncTask: parameters and result are plain Objects, and onPostExecute casts the result
     * to ReplyInfo.
     */
    final class ReplyCheckTask extends AsyncTask {
        private ReplyCheckTask() {
        }

        protected final void onPostExecute(Object result) {
            ReplyInfo replyInfo = (ReplyInfo) result;
            super.onPostExecute(replyInfo);
            // Success needs a non-null reply, a non-null model and a result of exactly 1. Both
            // outcomes only log and then finish, with no retry.
            if (replyInfo == null || replyInfo.replayInfoModel == null || replyInfo.replayInfoModel.result != 1) {
                Logger2.debug(ReplyActivity.TAG, "=====reply failed=====");
            } else {
                Logger2.debug(ReplyActivity.TAG, "====reply success====");
            }
            ReplyActivity.this.finish();
        }

        protected final void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs off the main thread, where the blocking network request must stay. The client is
         * built from the application context.
         */
        protected final Object doInBackground(Object[] params) {
            ReplyNetClient client = new ReplyNetClient(ReplyActivity.this.getApplicationContext());
            ReplyActivity.this.getApplicationContext();
            return client.sendRequest(11002, RequestBuilder.build(11002));
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.obvivex_activity_check);
        String phone = getIntent().getStringExtra("Phone");
        this.nameView = (TextView) findViewById(R.id.textview_name);
        this.nameView.setText(UserInfoUtil.getUserName());
        this.phoneView = (TextView) findViewById(R.id.textview_phone);
        this.phoneView.setText(phone);
        findViewById(R.id.button_check).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Each tap starts a new task, so several taps before the first reply send several
                // requests.
                new ReplyCheckTask().execute(new Void[0]);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The flag is raised before the state manager starts; onDestroy clears it and then stops
        // the manager.
        PreferenceStore.getInstance().put("key_replying", Boolean.valueOf(true));
        ReplyStateManager.getInstance().init(getApplicationContext());
        ReplyStateManager.getInstance().start();
        BroadcastReceiver broadcastReceiver = this.exitReceiver;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.nq.mdm.broadcast.removedevice");
        // RECEIVER_EXPORTED lets broadcasts from outside this app reach the receiver.
        registerReceiver(broadcastReceiver, intentFilter, RECEIVER_EXPORTED);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    protected void onDestroy() {
        super.onDestroy();
        if (this.exitReceiver != null) {
            // Pairs with the registerReceiver call in onCreate.
            unregisterReceiver(this.exitReceiver);
        }
        PreferenceStore.getInstance().put("key_replying", Boolean.valueOf(false));
        ReplyStateManager.getInstance().stop();
    }

    /**
     * Back is swallowed, so the screen closes only after a reply or on the removal broadcast.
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
