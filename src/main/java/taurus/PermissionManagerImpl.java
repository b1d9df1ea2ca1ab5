package taurus;

import com.alibaba.lightapp.runtime.permission.JsapiPermissionManager;

/**
 * The app's JS API permission gate for the light-app runtime, by {@link JsApiPermissionChecker}.
 */
public class PermissionManagerImpl extends JsapiPermissionManager {
    @Override
    public boolean hasPermission(String appId, String action) {
        return JsApiPermissionChecker.getInstance().hasPermission(action, new ApiContext.Builder().appId(appId).build());
    }
}
