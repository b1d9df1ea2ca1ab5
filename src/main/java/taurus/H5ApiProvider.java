package taurus;

import com.alibaba.lightapp.runtime.miniapp.provider.MiniAppApiManagerImpl;
import com.alipay.mobile.h5container.api.H5Page;

/**
 * The web container's API permission provider: the mini app permission manager (each app's
 * permission file), with the app's JS API permission gate before it.
 */
public class H5ApiProvider extends MiniAppApiManagerImpl {
    @Override
    public boolean hasPermission(String appId, String item, String type, H5Page h5page) {
        return JsApiPermissionChecker.getInstance().hasPermission(item, new ApiContext.Builder().appId(appId).build())
                && super.hasPermission(appId, item, type, h5page);
    }
}
