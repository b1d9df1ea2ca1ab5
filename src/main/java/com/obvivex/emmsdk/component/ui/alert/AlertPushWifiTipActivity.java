/*
 * Shows a Wi-Fi download warning dialog before installing pushed apps, with the case chosen by the
 * integer "type" intent extra. Type 1 reads pending push entries from a DAO, copies them into
 * AppInfo objects and empties the store, then installs them together if the user taps continue.
 * Type 2 takes a parcelable list from the intent and installs each entry separately on continue.
 * The cancel button finishes the activity, as do a missing intent, a missing type and any unknown
 * type. The lifecycle overrides report to NBS instrumentation around the super calls.
 */
package com.obvivex.emmsdk.component.ui.alert;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import com.obvivex.emmsdk.base.model.PushAppInfoModel;
import com.obvivex.emmsdk.component.net.response.info.AppInfo;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

import taurus.AppPushInstaller;
import taurus.DaoFactory;
import taurus.Logger2;
import taurus.PushAppInfoDao;
import taurus.R;

public class AlertPushWifiTipActivity extends Activity {

	/**
	 * Set first thing in onCreate, before any dialog exists; showInstallTip and both continue
	 * handlers read it for the DAO and the installer calls.
	 */
	Context appContext;
	private final String logTag = "AlertPushWifiTipActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Tracing starts before super.onCreate, and each early return calls activityCreateEndIns
		// first so every start has a matching end.
		NBSTraceEngine.startTracing(this.getClass().getName());
		super.onCreate(savedInstanceState);
		appContext = getApplicationContext();
		if (getIntent() == null) {
			finish();
			NBSAppInstrumentation.activityCreateEndIns();
			return;
		}
		// A default of -1 marks a missing extra, so an intent without "type" takes the finish
		// branch below.
		int type = getIntent().getIntExtra("type", -1);
		Logger2.info(logTag, "type = " + type);
		if (type == -1) {
			finish();
			NBSAppInstrumentation.activityCreateEndIns();
			return;
		}

		// Type 1 reads its list from the persistent store, type 2 from the intent; any other value
		// such as 3 only finishes.
		if (type == 1) {
			showInstallTip();
		} else if (type == 2) {
			final ArrayList<PushAppInfoModel> list;

			if (getIntent().hasExtra("push_list")) {
				// The list is final so the continue listener can capture it and install after the
				// user answers.
				list = getIntent().getParcelableArrayListExtra("push_list");
				if (list != null && list.size() > 0) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(R.string.obvivex_wifi_download_tip_title);
					builder.setMessage(R.string.obvivex_wifi_download_tip_content);
					builder.setNegativeButton(R.string.obvivex_cancel, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
					builder.setPositiveButton(R.string.obvivex_btn_continue, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Each entry is converted with toAppInfo and installed on its own with
							// false as the third argument, unlike the single installApps batch
							// call in showInstallTip.
							for (PushAppInfoModel appInfo : list) {
								Logger2.info(logTag, "dealInstallAppTip" + appInfo.toString());
								AppPushInstaller.installApp(appContext, appInfo.toAppInfo(), false);
							}
							finish();
						}

					});
					Dialog dialog = builder.create();
					// Taps outside the dialog do not dismiss it, so the user has to use a button
					// or the back key.
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
				}
			} else {
				NBSAppInstrumentation.activityCreateEndIns();
				return;
			}
		} else {
			finish();
		}
		NBSAppInstrumentation.activityCreateEndIns();
	}

	/**
	 * Copies every stored entry into an AppInfo array and clears the store before asking. With 3
	 * saved entries, infos has length 3, the store ends up empty, and continue passes all three to
	 * installApps at once; cancel drops them.
	 */
	private void showInstallTip() {
		final PushAppInfoDao dao = DaoFactory.getPushAppliInfoTipDao(appContext);
		// Without a DAO there is nothing to read, so the activity closes and no dialog is shown.
		if (dao == null) {
			finish();
			return;
		}
		List<PushAppInfoModel> list = dao.listAll();

		if (list != null && list.size() > 0) {
			// The array has the list's size, so index i in infos matches entry i in the list.
			final AppInfo[] infos = new AppInfo[list.size()];

			for (int i = 0; i < list.size(); i++) {
				AppInfo appInfo = new AppInfo();
				PushAppInfoModel model = list.get(i);
				appInfo.appId = model.getId();
				appInfo.packageName = model.getPakname();
				appInfo.url = model.getUrl();
				appInfo.version = model.getVersion();
				appInfo.appClass = model.getAppClass();
				appInfo.inKnox = model.getInKnox();
				infos[i] = appInfo;
				// Each entry is deleted right after it is copied.
				dao.delete(model);
			}
			// deleteAll then clears whatever is left. Since this runs before the dialog, the
			// entries are gone whatever the user picks.
			dao.deleteAll();

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.obvivex_wifi_download_tip_title);
			builder.setMessage(R.string.obvivex_wifi_download_tip_content);
			builder.setNegativeButton(R.string.obvivex_cancel, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			builder.setPositiveButton(R.string.obvivex_btn_continue, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					AppPushInstaller.installApps(appContext, infos);
					finish();
				}
			});

			Dialog dialog = builder.create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		} else {
			// An empty or null list still clears the store before closing.
			dao.deleteAll();
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		// The NBS begin and end calls bracket super.onResume so the resume time is measured.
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

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
		super.onStop();
	}
}
