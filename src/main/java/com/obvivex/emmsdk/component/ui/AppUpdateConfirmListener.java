/*
 * Handles the confirm button of the app update dialog. It reads the install flags saved in the
 * activity's installPrefs, starts an install only when the conditions below all hold, and closes
 * the activity in every case.
 */
package com.obvivex.emmsdk.component.ui;

import android.content.DialogInterface;

import taurus.AppUtils;
import taurus.Logger2;

final class AppUpdateConfirmListener
  implements DialogInterface.OnClickListener
{
  final AppUpdateDialogActivity activity;

  AppUpdateConfirmListener(AppUpdateDialogActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    int domainType = this.activity.installPrefs.getInt("domainType");
    boolean isNoUemContainerApp = true;
    boolean isNeedInstall = this.activity.installPrefs.getBoolean("isNeedInstall", false);
    this.activity.installPrefs.getBoolean("isNeedUnInstall", false);
    boolean pushIsInstall = this.activity.installPrefs.getBoolean("push_isInstall", false);
    Logger2.debug("AppUpdateDialogActivity", "domainType: " + domainType + "；isNoUemContainerApp:" + isNoUemContainerApp + "；isNeedInstall:" + isNeedInstall + "；pushIsInstall:" + pushIsInstall);
    // The install runs only for domainType 2 with both isNeedInstall and push_isInstall true. A
    // missing flag reads as false, so it means no install.
    if ((domainType == 2) && (isNeedInstall) && (pushIsInstall))
    {
      Logger2.debug("AppUpdateDialogActivity", "application" + " -----------need install ");
      AppUtils.installApp(this.activity, this.activity.appId, this.activity.packageName, this.activity.versionCode);
    }
    this.activity.finish();
  }
}
