/*
 * Static reads of remote settings through whatever ConfigService the ServiceLocator holds, plus
 * the map of parameters sent with server calls.
 */
package taurus;

import android.content.Context;
import android.os.Build;

import com.alibaba.taurus.config.ConfigService;

import java.util.HashMap;

/**
 * Static reads of the remote config ("app_config" group of {@link ConfigService}) and the
 * common parameters sent with each request.
 */
public final class RemoteConfig {
    private RemoteConfig() {
    }

    /**
     * When no service is registered, a new ConfigService is built on each call rather than kept.
     */
    static ConfigService config() {
        ConfigService service = ServiceLocator.get(ConfigService.class);
        return service != null ? service : new ConfigService();
    }

    public static boolean getBoolean(int resId, boolean def) {
        return config().getBoolean(resId, def);
    }

    public static long getLong(String key, long def) {
        return config().getLong("app_config", key, def);
    }

    /**
     * The context is not used; a missing key returns null.
     */
    public static String getValue(Context context, String key) {
        return config().getConfig("app_config", key, null);
    }

    /** Parameters every server call carries: app version, platform, OS version, user. */
    public static HashMap<String, String> commonParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("appVersion", AppInfo.getVersionName(AppContext.getContext()));
        params.put("platform", "android");
        params.put("osVersion", String.valueOf(Build.VERSION.SDK_INT));
        LoginManager login = LoginManager.getInstance();
        // userId and tenantId are added only when LoginManager has them, so a signed-out user's
        // map holds just the three fixed keys; osVersion is the API level as text, e.g. "33".
        if (login.getUserId() != null) {
            params.put("userId", login.getUserId());
        }
        if (login.getTenantId() != null) {
            params.put("tenantId", login.getTenantId());
        }
        return params;
    }

    public static HashMap<String, String> getCommonParams() {
        return commonParams();
    }
}
