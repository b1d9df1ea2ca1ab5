/*
 * Shows a non-cancelable dialog asking the user to enable notification access, once at creation
 * and again for each new intent delivered to the running instance. Each dialog goes onto
 * dialogStack. OK removes it from the stack, opens the notification listener settings if access is
 * still off, dismisses it, and finishes the activity once the stack is empty. onStop clears the
 * stack. The other lifecycle overrides only add NBS instrumentation.
 */
package com.obvivex.emmsdk.component.ui.alert;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.Stack;

import taurus.Logger2;
import taurus.R;
import taurus.ResourceUtils;
import taurus.SystemUtils;

public class NotificationAlertActivity extends Activity {

	private static final String TAG = NotificationAlertActivity.class.getSimpleName();
	/**
	 * Holds the dialogs shown and not yet confirmed. The activity finishes when the last one is
	 * removed.
	 */
	private Stack<Dialog> dialogStack = new Stack<Dialog>();

	@Override
	protected void onNewIntent(Intent intent) {
		// A new intent stacks another dialog on top of any still open rather than replacing it.
		super.onNewIntent(intent);
		showNotificationDialog();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(this.getClass().getName());
		super.onCreate(savedInstanceState);
		if (getIntent() == null) {
			finish();
			NBSAppInstrumentation.activityCreateEndIns();
			return;
		}
		// Starts each creation with an empty stack.
		dialogStack.clear();
		showNotificationDialog();
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
		super.onStop();
		// After stop the stack is empty, so OK on any dialog still on screen finds it empty and
		// finishes the activity.
		dialogStack.clear();
	}

	/**
	 * synchronized on the activity, so only one call at a time builds and pushes a dialog.
	 */
	private synchronized void showNotificationDialog() {
		Dialog dialog = new AlertDialog.Builder(this).setCancelable(false).setTitle(getString(R.string.obvivex_dialog_title_tip))
				.setMessage(ResourceUtils.getString(R.string.obvivex_notification_enable_tips))
				.setPositiveButton(getString(R.string.obvivex_btn_ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// With two intents delivered there are two dialogs. The first OK leaves a
						// stack of size 1 and the activity stays; the second OK empties it and the
						// activity finishes.
						if (dialogStack.contains((Dialog) dialog)) {
							dialogStack.remove(dialog);
						}
						if (dialogStack.isEmpty()) {
							finish();
						}
						// The settings screen opens only while listener access is still disabled.
						// It is launched even when finish was already requested above.
						if (!SystemUtils.isNotificationListenerEnabled(getApplicationContext())) {
							// This string is the value of the platform's
							// Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS constant.
							final String ACTION_NOTIFICATION_LISTENER_SETTINGS = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";
							Intent intent = new Intent(ACTION_NOTIFICATION_LISTENER_SETTINGS);
							startActivity(intent);
						}
						dialog.dismiss();
						if (dialogStack.isEmpty()) {
							finish();
						}
					}

				}).create();
		// The dialog is pushed before show(). An exception from show is logged and not rethrown.
		dialogStack.add(dialog);
		try {
			dialog.show();
		} catch (Exception e) {
			Logger2.error(TAG, "exception:" + e);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}
}
