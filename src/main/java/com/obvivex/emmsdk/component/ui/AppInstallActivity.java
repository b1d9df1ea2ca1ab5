/*
 * Opens the system package installer for one downloaded APK and checks the installed version
 * against the expected one. onCreate reads id, packageName and versionCode from the intent. It
 * adds the id to the shared install queue, so a second request for the same id finishes at once,
 * and then starts the installer for a result. onActivityResult reports success or failure through
 * the app manager and, on failure, records the request in PreferenceStore under isNeedInstall. The
 * id leaves the queue on result or in onDestroy, and an emptied queue broadcasts that auto install
 * is off.
 */
package com.obvivex.emmsdk.component.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import taurus.AppGlobals;
import taurus.AppTaskQueues;
import taurus.AppUtils;
import taurus.InstallIntentHelper;
import taurus.Logger2;
import taurus.ManagerProvider;
import taurus.PreferenceStore;

/**
 * 
 * Description: 安装应用的Activity
 * 
 * 
 */
public class AppInstallActivity extends Activity {

	/**
	 * True only when this instance put appId into the queue, so onDestroy removes only its own
	 * entry.
	 */
	private boolean addedToQueue = false;
	private List<String> installQueue;
	private int versionCode;
	private String packageName;
	private String apkPath;
	private String appId;
	private PreferenceStore installPrefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(getClass().getName());
		super.onCreate(savedInstanceState);
		appId = getIntent().getStringExtra("id");
		packageName = getIntent().getStringExtra("packageName");
		versionCode = getIntent().getIntExtra("versionCode", 0);
		Logger2.debug("AppInstallActivity", "onCreate .....  packageName="
				+ packageName + ", APP ID:" + appId);
		installPrefs = PreferenceStore.getInstance();
		try {
			synchronized (this) {
				installQueue = AppTaskQueues.getInstallQueue();
				if (!installQueue.contains(appId)) {
					Logger2.debug("AppInstallActivity", "INSTALL QUEUE NOT CONTAIN APP ID:" + appId + ",ADD TO QUEUE");
					installQueue.add(appId);
					addedToQueue = true;

					// The path comes from id, package name and version code. If the id is empty or
					// no file exists there, the activity finishes without reporting anything.
					apkPath = ManagerProvider.getAppManager().getApkPath(appId,packageName,versionCode);
					File file = new File(apkPath);
					if (!TextUtils.isEmpty(appId) && file.exists()) {
						// Turns auto install on before the installer opens; removeFromQueue sends
						// the matching off broadcast once the queue is empty.
						if (AppUtils.isAutoInstallSupported(AppInstallActivity.this)) {
							Intent intentResult = new Intent("setAutoInstallAppEnableAction");
							intentResult.putExtra("setAutoInstallAppEnableResult", true);
							AppInstallActivity.this.sendBroadcast(intentResult);
						}

						Intent intent = new Intent(Intent.ACTION_VIEW);
						InstallIntentHelper.setDataAndType(AppInstallActivity.this, intent,
								"application/vnd.android.package-archive", file);
						try {
							// Request code 1 is what onActivityResult checks before judging the
							// install.
							startActivityForResult(intent, 1);
						} catch (Exception e) {
							Logger2.error("AppInstallActivity", e.getMessage());
							Logger2.error("AppInstallActivity", "exception:"+e);

							// A failed launch is reported as a failed install with an empty
							// package name.
							notifyInstallResult(appId, "");
							finish();
						}
					} else {
						finish();
					}
				} else {
					Logger2.debug("AppInstallActivity", "INSTALL QUEUE CONTAIN APP ID:" + appId + ",return");
					finish();
				}
			}
		} finally {
			NBSAppInstrumentation.activityCreateEndIns();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A missing versionCode reads as -1 here, not 0 as in onCreate, and -1 can never count as
		// a match below.
		String appId = getIntent().getStringExtra("id");
		int versionCode = getIntent().getIntExtra("versionCode", -1);
		if (AppGlobals.expectedVersionCodes == null) {
			AppGlobals.expectedVersionCodes = new HashMap<String, Integer>();
		}
		// Key example: package com.a and version 12 give com.a12. The first value stored for a key
		// is kept.
		String packageNameVersionCode = packageName + versionCode;
		if (!AppGlobals.expectedVersionCodes.containsKey(packageNameVersionCode)) {
			AppGlobals.expectedVersionCodes.put(packageNameVersionCode, versionCode);
		}
		Logger2.debug("AppInstallActivity", "预期的程序版本为：" + versionCode);
		// resultCode 0 is Activity.RESULT_CANCELED. The cancel broadcast goes out only when the
		// package being installed is this app itself.
		if (resultCode == 0
				&& getPackageName().equals(packageName)) {
			Intent intent = new Intent();
			intent.setAction("com.obvivex.updatemdm.cancelled");
			sendBroadcast(intent);
		}

		if (requestCode == 1) {
			String packageName = getIntent().getStringExtra("packageName");
			Logger2.debug("AppInstallActivity", "packageName:" + packageName);
			int currentVersionCode = AppUtils.getInstalledVersionCode(this, packageName);
			Logger2.debug("AppInstallActivity", "安装后的程序版本为：" + currentVersionCode);
			// Success needs the installed code to equal the expected one, e.g. expected 12 and
			// installed 12. An installed 11, or -1 for not installed, counts as failure.
			if (versionCode == currentVersionCode && currentVersionCode != -1) {
				ManagerProvider.getAppManager().reportInstallResult(true, appId,packageName);
				installPrefs.putBoolean("isNeedInstall", false);
				File apkFile = new File(apkPath);
				if (apkFile.exists()) {
					apkFile.renameTo(apkFile);
					apkFile.delete();
				}
			} else {
				// 安装失败的情况
				notifyInstallResult(appId, packageName);
				// The failed request is kept as isNeedInstall with id, packageName and
				// versionCode. The id comes from the field; the other two come from this result's
				// intent values.
				installPrefs.putBoolean("isNeedInstall", true);
				installPrefs.putString("id", this.appId);
				installPrefs.putString("packageName", packageName);
				installPrefs.putInt("versionCode", versionCode);
			}
			// onDestroy may call this again, but the contains check makes the second removal a
			// no-op.
			removeFromQueue();
			
		}
		finish();
	}

	/**
	 * Always reports a failed install.
	 */
	private static void notifyInstallResult(String appID, String packageName) {
		ManagerProvider.getAppManager().reportInstallResult(false, appID,packageName);
	}

	@Override
	protected void onDestroy() {
		if (addedToQueue) {
			removeFromQueue();
		}
		super.onDestroy();
	}

	/**
	 * 从install队列中移除appId
	 */
	private void removeFromQueue() {

		String currentAppID;
		synchronized (this) {
			currentAppID = appId;
			if (!TextUtils.isEmpty(currentAppID)
					&& installQueue.contains(currentAppID)) {
				installQueue.remove(currentAppID);
			}
		}
		// Checked outside the lock: once no install is pending, auto install is turned off,
		// pairing with the on broadcast in onCreate.
		if (installQueue.size() == 0) {
			Intent intentResult = new Intent(
					"setAutoInstallAppEnableAction");
			intentResult.putExtra(
					"setAutoInstallAppEnableResult", false);
			this.sendBroadcast(intentResult);
		}
	}

	/**
	 * This override and the lifecycle overrides below only wrap the super calls with monitoring
	 * calls.
	 */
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
