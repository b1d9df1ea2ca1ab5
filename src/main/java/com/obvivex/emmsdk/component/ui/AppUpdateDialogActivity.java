/*
 * Shows a non-cancelable alert built from a format string and an app name, and hands the OK click
 * to an AppUpdateConfirmListener given this activity. The name always comes from PreferenceStore:
 * a launch whose where extra is pushExeUtil first stores its appName extra there, and any other
 * launch reuses the last stored name. The id, packageName and versionCode fields are
 * package-private, so code in the same package can read them.
 */
package com.obvivex.emmsdk.component.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import taurus.Logger2;
import taurus.PreferenceStore;
import taurus.R;

/**
 * 
 * Description: 应用更新提示框Activity
 * 
 */
public class AppUpdateDialogActivity extends Activity {

	String packageName;

	String appId;

	int versionCode;

	private String appName;

	PreferenceStore installPrefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		NBSTraceEngine.startTracing(getClass().getName());
		super.onCreate(savedInstanceState);

		installPrefs = PreferenceStore.getInstance();
		Intent intent = getIntent();
		appId = getIntent().getStringExtra("id");
		packageName = intent.getStringExtra("packageName");
		versionCode = getIntent().getIntExtra("versionCode", 0);
		String where = intent.getStringExtra("where");
		// Every launch must carry a where extra, because equals is called on it directly.
		if (where.equals("pushExeUtil")) {
			appName = intent.getStringExtra("appName");
			installPrefs.putString("appName",appName);
		}
		// Read back even right after storing it, so both paths show the stored name.
		appName = installPrefs.getString("appName");
		showInstallDialog();
		NBSAppInstrumentation.activityCreateEndIns();
	}

	/**
	 * 弹出安装提示窗
	 */
	private void showInstallDialog() {
		Logger2.debug("AppUpdateDialogActivity", "showInstallDialog");

		String dialogMessageFormat = this.getResources().getString(
				R.string.obvivex_update_app_dialog);
		// The format gets one argument, the stored app name.
		String dialogMessage = String.format(dialogMessageFormat, appName);
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.obvivex_emm_admin_notify)
				.setMessage(dialogMessage)
				.setPositiveButton(R.string.obvivex_btn_ok, new AppUpdateConfirmListener(this)).create();

		// Neither back nor an outside touch closes the dialog; only the OK button moves on.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());// 项目监控代码
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());// 项目监控代码
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();// 项目监控代码
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());// 项目监控代码
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();// 项目监控代码
	}

	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();// 项目监控代码
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
		super.onStop();
	}

}
