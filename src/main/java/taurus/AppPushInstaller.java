/*
 * Installs pushed apps in two stages. First the package is downloaded to the APK path that the app
 * manager gives for its id, package and version code. A successful download then starts
 * AppInstallActivity with those three values, while a failed one is logged and reported as a
 * failed install. When wifiOnly is set and the active network is not Wi-Fi, nothing is downloaded
 * and the app's details are stored in the push tip table instead. installApps passes wifiOnly
 * false for every app.
 */
package taurus;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obvivex.downloader.exception.DownloadError;
import com.obvivex.emmsdk.base.model.PushAppInfoModel;
import com.obvivex.emmsdk.component.net.response.info.AppInfo;
import com.obvivex.emmsdk.component.ui.AppInstallActivity;

import java.io.File;

/**
 * Installs pushed apps: downloads each package, then starts its install. With wifiOnly and no
 * Wi-Fi, the app waits in push_appli_info_tip until the user agrees.
 */
public final class AppPushInstaller {

    private AppPushInstaller() {
    }

    public static void installApps(Context context, AppInfo[] apps) {
        for (AppInfo app : apps) {
            installApp(context, app, false);
        }
    }

    @SuppressWarnings("deprecation")
    public static void installApp(final Context context, final AppInfo app, boolean wifiOnly) {
        if (wifiOnly && !onWifi(context)) {
            PushAppInfoModel model = new PushAppInfoModel();
            model.setId(app.appId);
            model.setAppClass(app.appClass);
            model.setInKnox(app.inKnox);
            model.setPakname(app.packageName);
            model.setUrl(app.url);
            model.setVersion(app.version);
            DaoFactory.getPushAppliInfoTipDao(context).insert(model);
            return;
        }
        // A version that is null or not a whole number gives 0; for example, "2.1" gives 0, and
        // the APK path and install extras then carry version code 0.
        final int versionCode = parseVersion(app.version);
        File apk = new File(ManagerProvider.getAppManager().getApkPath(String.valueOf(app.appId), app.packageName, versionCode));
        FileDownloader.getInstance().download(new DownloadRequest.Builder().setDir(apk.getParentFile())
                .setFileName(apk.getName()).setUrl(app.url).build(), app.url, new DownloadListener() {
            @Override
            public void onSuccess() {
                // FLAG_ACTIVITY_NEW_TASK lets this start from an application or service context,
                // where a plain startActivity would fail.
                context.startActivity(new Intent(context, AppInstallActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("id", String.valueOf(app.appId))
                        .putExtra("packageName", app.packageName)
                        .putExtra("versionCode", versionCode));
            }

            @Override
            public void onError(DownloadError error) {
                Logger2.error("AppPushInstaller", "download " + app.packageName + ": " + error);
                ManagerProvider.getAppManager().reportInstallResult(false, String.valueOf(app.appId), app.packageName);
            }
        });
    }

    @SuppressWarnings("deprecation")
    private static boolean onWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Only a connected network of Wi-Fi type counts. No connectivity service, or no active
        // network, gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static int parseVersion(String version) {
        try {
            return Integer.parseInt(version);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }
}
