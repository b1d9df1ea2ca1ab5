package taurus;

import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.taurus.web.core.open.jsapi.navigator.model.AppPermissionResult;

/**
 * Asks the open platform which device permissions an app has for this user.
 */
public class AppPermissionRpc {
    public static final String PATH = "/openplatform/app/devicePermissions";

    /** The callback hears the result, or onError when the call fails or no network is set up. */
    public void requestPermissions(String appId, long timeoutMs, final ResultCallback<AppPermissionResult> callback) {
        NetworkService network = ServiceLocator.get(NetworkService.class);
        if (network == null) {
            callback.onError(new RpcError("-1", "no network service"));
            return;
        }
        NetworkRequest request = new NetworkRequest.Builder().setPath(PATH).putParam("appId", appId)
                .setTimeout(timeoutMs).build();
        network.request(request, AppPermissionResult.class, new ResultCallback<AppPermissionResult>() {
            @Override
            public void onSuccess(AppPermissionResult data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(NetworkError error) {
                callback.onError(new RpcError(error.errorCode, error.errorMsg));
            }
        });
    }
}
