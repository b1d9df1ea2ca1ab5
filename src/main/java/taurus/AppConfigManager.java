package taurus;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.obvivex.emmsdk.base.model.AppConfigModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The managed apps' pushed configs, one per package with its app id. AppConfigProvider serves
 * the same store to the apps.
 */
public final class AppConfigManager {
    public static final String STORE = "emm_app_config";

    private AppConfigManager() {
    }

    private static SharedPreferences store(Context context) {
        return context.getApplicationContext().getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }

    /** The stored {appId, config} of a package, or null. */
    public static JSONObject getEntry(Context context, String pkgName) {
        String stored = store(context).getString(String.valueOf(pkgName), null);
        try {
            return stored == null ? null : new JSONObject(stored);
        } catch (JSONException e) {
            return null;
        }
    }

    public static AppConfigModel getAppConfig(Context context, String pkgName) {
        JSONObject entry = getEntry(context, pkgName);
        return entry == null ? null : parseAppConfig(entry.optString("appId"), pkgName, entry.optString("config"));
    }

    /** The stored config text, "" when there is none. */
    public static String getAppConfigString(Context context, String pkgName) {
        JSONObject entry = getEntry(context, pkgName);
        return entry == null ? "" : entry.optString("config");
    }

    public static AppConfigModel parseAppConfig(String appId, String pkgName, String config) {
        return AppConfigModel.parse(appId, pkgName, config);
    }

    public static void saveAppConfig(Context context, String appId, String pkgName, String config) {
        try {
            JSONObject entry = new JSONObject().put("appId", appId).put("config", config);
            store(context).edit().putString(pkgName, entry.toString()).commit();
        } catch (JSONException e) {
            Logger2.error("AppConfigManager", "saveAppConfig: " + e);
        }
    }

    /** Tells the installed app that its config changed. */
    public static void updateInstalledAppConfig(Context context, String pkgName) {
        context.sendBroadcast(new Intent("com.nq.enterprise.sdk.appconfigupdate").setPackage(pkgName));
    }

    /** Tells the safe launcher to read its config again. */
    public static void refreshLauncherConfig(Context context) {
        context.sendBroadcast(new Intent("com.nq.safelauncher.configupdate").setPackage("com.nq.safelauncher"));
    }
}
