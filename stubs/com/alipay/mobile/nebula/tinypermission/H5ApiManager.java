// Stand-in for the web container's API permission provider: each app's permission file, whether an app may use an API item, and whether a JS API call is held back (non-zero).
package com.alipay.mobile.nebula.tinypermission;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.loading.LoadingView;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PermissionCallBack;
import com.alipay.mobile.nebula.appcenter.apphandler.H5StartAppInfo;

public interface H5ApiManager {
    boolean hasPermission(String appId, String item, String type, H5Page h5page);

    int shouldInterceptJSApiCall(H5Event event, String appId, H5BridgeContext context, H5Page h5Page);

    /** Keeps the app's permission file (JSON). */
    default void putJson(String appId, JSONObject apis) {
    }

    /** Keeps the app's permission file (bytes of its JSON). */
    default void put(String appId, byte[] apis) {
    }

    /** Forgets the app's permission file. */
    default void clear(String appId) {
    }

    default boolean hasWebARPermission(String appId, String permission, H5Page h5page) {
        return false;
    }

    default void hasWebARCameraPermission(String appId, H5Page h5Page, H5PermissionCallBack callBack) {
    }

    default boolean hasPermissionFile(String appId, H5Page h5Page) {
        return false;
    }

    /** Whether the call may go on; when not, the reply has been sent through the context. */
    default boolean setPermission(H5Event event, String appId, H5BridgeContext context, boolean isJsApiList, H5Page h5Page) {
        return hasPermission(appId, event.getAction(), isJsApiList ? "EVENT_List" : "JSAPI_List", h5Page);
    }

    default boolean hasPermissionOnIframe(String appId, String itemName, String sourceType, H5Page iframePage) {
        return hasPermission(appId, itemName, sourceType, iframePage);
    }

    default boolean hasPermissionOnScheme(String appId, String scheme, H5Page h5Page) {
        return true;
    }

    default boolean httpRequestShouldUseSpdy(String url, H5Page h5Page, String appId) {
        return false;
    }

    /** The page parameter that marks a page shown in a mini app's web-view component. */
    default String getWebViewTag() {
        return null;
    }

    default LoadingView getLoadingViewFromTiny(H5StartAppInfo h5AppInfo) {
        return null;
    }

    default void setIfNeedUpDownAnimWithoutAppinfo(H5StartAppInfo h5AppInfo) {
    }
}
