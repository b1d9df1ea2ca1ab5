/*
 * Drives the system uninstaller for one package and reports the outcome. onCreate takes id,
 * packageName and versionCode from the intent. It uses the shared uninstall queue, keyed by
 * package name, to drop duplicate requests, and reports at once when the package is not installed.
 * When should_uninstall or the stored isNeedUnInstall flag is set, it first shows a non-cancelable
 * notice whose only button starts the uninstall; otherwise it starts right away. onActivityResult
 * checks whether the package is still there, reports that, stores or clears isNeedUnInstall, and
 * may register the app with RiskAppManager.
 */
package com.obvivex.emmsdk.component.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import com.obvivex.emmsdk.api.AppManager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.List;

import taurus.AppTaskQueues;
import taurus.AppUtils;
import taurus.Logger2;
import taurus.ManagerProvider;
import taurus.PreferenceStore;
import taurus.R;
import taurus.RiskAppManager;

/**
 * 
 * Description: 卸载应用的Activity
 * 
 * 
 */
public class AppUninstallActivity extends Activity {
	/**
	 * True only when this instance queued packageName. A duplicate activity that finishes early
	 * therefore never removes the first activity's entry in onDestroy.
	 */
	private boolean addedToQueue = false;

	private boolean shouldUninstall = false;

	private PreferenceStore installPrefs;

	private String packageName;

	private String appId;

	private int versionCode;

	/**
	 * Set by startUninstall and unboxed after the uninstaller returns.
	 */
	private Boolean autoUninstallEnabled;

	private List<String> uninstallQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		NBSTraceEngine.startTracing(getClass().getName());
		super.onCreate(savedInstanceState);
		appId = getIntent().getStringExtra("id");
		packageName = getIntent().getStringExtra("packageName");
		versionCode = getIntent().getIntExtra("versionCode", 0);
		uninstallQueue = AppTaskQueues.getUninstallQueue();
		installPrefs = PreferenceStore.getInstance();

		// Keyed by package name, while the install queue is keyed by app id.
		if (uninstallQueue.contains(packageName)) {
			finish();
			NBSAppInstrumentation.activityCreateEndIns();
			return;
		} else {
			uninstallQueue.add(packageName);
			addedToQueue = true;
		}
		Logger2.debug("AppUninstallActivity", "卸载程序,id:"
				+ appId + ",packageName:" + packageName);

		// A negative code means the package is not installed. reportUninstallCancelled then
		// reports true for it.
		int currentVersionCode = AppUtils.getInstalledVersionCode(this, packageName);
		if (currentVersionCode < 0) {
			Logger2.debug("AppUninstallActivity", "此程序并不存在，直接返回。");
			reportUninstallCancelled();
			finish();
			NBSAppInstrumentation.activityCreateEndIns();
			return;
		}
		shouldUninstall = getIntent().getBooleanExtra("should_uninstall",
				false);
		boolean isNeedUnInstall = installPrefs.getBoolean("isNeedUnInstall", false);
		if (shouldUninstall || isNeedUnInstall) {
			// Forced to true so that onActivityResult also runs the risk-app check when only the
			// stored flag triggered the dialog.
			shouldUninstall = true;
			showUninstallDialog(packageName);
		} else {
			startUninstall();
		}
		NBSAppInstrumentation.activityCreateEndIns();

	}

	/**
	 * 弹出卸载提示窗
	 */
	private void showUninstallDialog(final String packageName) {
		Logger2.debug("AppUninstallActivity", "showUninstallDialog");
		DialogInterface.OnClickListener ocListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				startUninstall();
			}
		};

		// getAppLabel gives null for an unknown package; the format string receives the name
		// twice.
		String appName = getAppLabel(this, packageName);
		String dialogMessageFormat = this.getResources().getString(
				R.string.obvivex_update_app_uninstall_dialog);
		String dialogMessage = String.format(dialogMessageFormat,
				appName, appName);
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.obvivex_emm_admin_notify)
				.setMessage(dialogMessage)
				.setPositiveButton(R.string.obvivex_btn_ok, ocListener).create();

		// Back and outside touches cannot close the dialog, so the OK button is the only way
		// forward.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * 弹出系统卸载程序提示窗 卸载应用
	 */
	final void startUninstall() {
		// Remembered so that the off broadcast is sent after the result only when auto uninstall
		// was turned on here.
		autoUninstallEnabled = AppUtils.isAutoInstallSupported(this);

		if (autoUninstallEnabled) {
			AppUtils.enableAutoUninstall(this);
		}
		// For example, com.a becomes package:com.a.
		Uri packageURI = Uri.parse("package:" + packageName);
		Intent in = new Intent("android.intent.action.DELETE", packageURI);
		this.startActivityForResult(in, 1);
		Logger2.debug("AppUninstallActivity", "成功调用系统 卸载程序"+" "+" 卸载应用 packageName" + "   :  "
				+ packageName);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger2.debug("AppUninstallActivity",
				"卸载程序"+" " + " packageName:" + packageName + "  resultCode :  " + resultCode);
		try {
			if (requestCode == 1) {
				int currentVersionCode = AppUtils.getInstalledVersionCode(this, packageName);
				removeFromQueue();
				// A package still installed (code above 0) counts as failure: it is reported
				// false, and isNeedUnInstall is saved with the current code. Otherwise true is
				// reported and the flag is cleared; a code of exactly 0 also takes that branch.
				if (currentVersionCode > 0) {
					AppManager appManager = ManagerProvider.getAppManager();
					if (appManager != null) {
						appManager.reportUninstallResult(false, appId,
								packageName);
					}
					installPrefs.putBoolean("isNeedUnInstall", true);
					installPrefs.putString("id", appId);
					installPrefs.putString("packageName", packageName);
					installPrefs.putInt("versionCode", currentVersionCode);
				} else {
					reportUninstallCancelled();
					installPrefs.putBoolean("isNeedUnInstall", false);
				}
				if (autoUninstallEnabled) {
				    Intent intentResult = new Intent("setAutoUninstallAppEnableAction");
				    intentResult.putExtra("setAutoUninstallAppEnableResult", false);
				    this.sendBroadcast(intentResult);
				}
				// finish does not return, so the risk-app check below still runs.
				finish();
			}

			// Runs for any request code. If the app survives a forced uninstall, domainType 2 with
			// inUemContainer other than 1 adds it as a risk app, with its type looked up by
			// package name. Clearing shouldUninstall stops a later result from adding it again.
			if(shouldUninstall&&!AppUtils.isAppUninstalled(getApplicationContext(),packageName)){
				if(installPrefs.getInt("domainType")==2&&installPrefs.getInt("inUemContainer")!=1){
					RiskAppManager.addRiskApp(getApplicationContext(), appId, packageName, 
							RiskAppManager.riskTypes.get(packageName));
	    			shouldUninstall = false;
				}
			}
		} catch (Exception e) {
			// Any exception is logged and swallowed, so the activity is not finished on that path.
			Logger2.error("AppUninstallActivity", "uninstall app exception:"+e);
		}
	}

	/**
	 * Removing a package that is not queued does nothing, so the calls from the result and from
	 * onDestroy can both run.
	 */
	private void removeFromQueue() {
		uninstallQueue.remove(packageName);
	}

	/**
	 * 上报卸载结果给云端
	 */
	private void reportUninstallCancelled() {
		AppManager appManager = ManagerProvider.getAppManager();
		if (appManager == null) {
			return;
		}
		appManager.reportUninstallResult(true, appId, packageName);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());// 项目监控代码
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();// 项目监控代码
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (addedToQueue) {
			this.removeFromQueue();
		}
	}

	/**
	 * 获取应用的名称
	 */
	private static String getAppLabel(Context context, String packageName) {
		String appName = null;
		PackageManager pkgManager = context.getPackageManager();
		try {
			ApplicationInfo applicationInfo = pkgManager.getApplicationInfo(
					packageName, PackageManager.GET_META_DATA);
			appName = pkgManager.getApplicationLabel(applicationInfo).toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return appName;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
		return super.onKeyDown(keyCode, event);
	}


	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());// 项目监控代码
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();// 项目监控代码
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
