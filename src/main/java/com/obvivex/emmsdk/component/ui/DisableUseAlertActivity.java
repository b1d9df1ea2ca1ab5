/*
 * Shows a dialog telling the user that the app in the "packagename" extra is disabled, with
 * uninstall and cancel buttons, and every path ends on the home screen. If the package's label
 * cannot be found, it goes home at once with no dialog. Uninstall opens the system delete screen
 * for result, and whatever comes back, onActivityResult goes home. Cancel and the back key also go
 * home. The dialog cannot be cancelled by touching outside it, so only these routes close it.
 */
package com.obvivex.emmsdk.component.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import taurus.Logger2;
import taurus.R;
import taurus.UninstallHelper;

public class DisableUseAlertActivity extends Activity {
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // 1 is FEATURE_NO_TITLE, which must be requested before any content is added. The flag
        // 1024 on the next lines is FLAG_FULLSCREEN.
        requestWindowFeature(1);
        Intent intent = getIntent();
        final String packageName = intent.getStringExtra("packagename");
        getWindow().setFlags(1024, 1024);
        String appName = getAppNameByPackage(this, packageName);
        Logger2.debug("DisableUseAlertActivity", "packageName=" + packageName + "  appName=" + appName);
        // An empty or null label, as when the package is not installed, skips the dialog and goes
        // straight home.
        if (TextUtils.isEmpty(appName)) {
            goHome();
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }
        DialogInterface.OnClickListener diagOnClick2 = new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int i) {
                DisableUseAlertActivity.this.goHome();
            }
        };
        AlertDialog mErrorDialog = new AlertDialog.Builder(this).setTitle(R.string.obvivex_emm_admin_notify).setMessage(getString(R.string.obvivex_disable_startup_app, new Object[]{appName})).setPositiveButton(R.string.obvivex_btn_uninstall, new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int i) {
                // The "package:" scheme names the app for ACTION_DELETE, for example
                // "package:com.example.app".
                Uri uri = Uri.parse("package:" + packageName);
                UninstallHelper.beforeUninstall(DisableUseAlertActivity.this);
                DisableUseAlertActivity.this.startActivityForResult(new Intent("android.intent.action.DELETE", uri), 1);
            }
        }).setNegativeButton(R.string.obvivex_btn_cancel, diagOnClick2).create();
        mErrorDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // 4 is the back key, handled only on key-up so one press acts once. The dialog is
                // not cancelable, so it has to be dismissed here by hand before going home.
                if (keyCode == 4 && event.getAction() == KeyEvent.ACTION_UP) {
                    dialog.dismiss();
                    DisableUseAlertActivity.this.goHome();
                }
                return false;
            }
        });
        // Together with setCancelable(false), only the two buttons and the key listener can close
        // the dialog.
        mErrorDialog.setCanceledOnTouchOutside(false);
        mErrorDialog.setCancelable(false);
        mErrorDialog.show();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Request and result codes are ignored, so the user is sent home whether or not the app was
     * uninstalled.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        goHome();
    }

    /**
     * Starts the home screen and then finishes, so this activity does not stay in the back stack.
     */
    final void goHome() {
        Intent localIntent = new Intent("android.intent.action.MAIN");
        localIntent.addCategory("android.intent.category.HOME");
        startActivity(localIntent);
        finish();
    }

    /**
     * Flag 128 is GET_META_DATA. An unknown package raises NameNotFoundException, which is logged
     * and turned into null, and onCreate's isEmpty check then sends the user home.
     */
    private static String getAppNameByPackage(Context context, String packageName) {
        PackageManager m = context.getPackageManager();
        String s = null;
        try {
            return m.getApplicationLabel(m.getApplicationInfo(packageName, 128)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.error("DisableUseAlertActivity", "getProgramNameByPackageName e=" + e.getMessage());
            e.printStackTrace();
            return s;
        }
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
