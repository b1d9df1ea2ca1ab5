package taurus;

import com.alibaba.taurus.web.core.utils.UserAppIdPermission;

import java.util.ArrayList;

/**
 * Whether an app may call a JS API action: when device permissions are checked
 * ("app_config/jsapi_device_permission_enable"), an action the app's fetched permissions deny is
 * refused; everything else is allowed.
 */
public final class JsApiPermissionChecker {
    private static final JsApiPermissionChecker INSTANCE = new JsApiPermissionChecker();

    private JsApiPermissionChecker() {
    }

    public static JsApiPermissionChecker getInstance() {
        return INSTANCE;
    }

    public boolean hasPermission(String action, ApiContext apiContext) {
        if (!RemoteConfig.config().getBoolean("app_config", "jsapi_device_permission_enable", false)
                || apiContext == null || apiContext.getAppId() == null) {
            return true;
        }
        ArrayList<UserAppIdPermission> list = PermissionCache.getAll().get(apiContext.getAppId());
        if (list == null) {
            return true;
        }
        for (UserAppIdPermission p : list) {
            if (action.equals(p.permission)) {
                return p.granted;
            }
        }
        return true;
    }
}
