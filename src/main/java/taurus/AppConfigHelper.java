/*
 * Passes each call unchanged to AppConfigManager, so reads and writes here hit the same
 * SharedPreferences store. When a package has no config, getAppConfig gives "" while
 * getAppConfigModel gives null.
 */
package taurus;

import android.content.Context;

import com.obvivex.emmsdk.base.model.AppConfigModel;

/**
 * The same app-config store as {@link AppConfigManager}, under the names the sandbox uses.
 */
public final class AppConfigHelper {

    private AppConfigHelper() {
    }

    public static AppConfigModel getAppConfigModel(Context context, String pkgName) {
        return AppConfigManager.getAppConfig(context, pkgName);
    }

    public static String getAppConfig(Context context, String pkgName) {
        return AppConfigManager.getAppConfigString(context, pkgName);
    }

    public static void saveAppConfig(Context context, String appId, String pkgName, String config) {
        AppConfigManager.saveAppConfig(context, appId, pkgName, config);
    }
}
