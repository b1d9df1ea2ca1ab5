package taurus;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.tinypermission.H5ApiManager;

/**
 * The web container's API permission provider: the app's JS API permission gate, and the
 * actions switched off by other modules are held back.
 */
public class H5ApiProvider implements H5ApiManager {
    @Override
    public boolean hasPermission(String appId, String item, String type, H5Page h5page) {
        return JsApiPermissionChecker.getInstance().hasPermission(item, new ApiContext.Builder().appId(appId).build());
    }

    @Override
    public int shouldInterceptJSApiCall(H5Event event, String appId, H5BridgeContext context, H5Page h5Page) {
        return SharedJsApiInterceptor.getInstance().intercept(event.getAction(), null, null) ? 1 : 0;
    }
}
