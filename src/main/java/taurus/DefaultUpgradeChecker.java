/*
 * Builds a request to /clientUpgrade/getUpgradeInfo that carries the app's package name as
 * identifierId, queues it on the NetworkService and returns that service's handle.
 */
package taurus;

import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.model.UpgradeData;

/**
 * The plain version check: asks the upgrade server about this package only.
 */
public final class DefaultUpgradeChecker {

    public static final DefaultUpgradeChecker INSTANCE = new DefaultUpgradeChecker();

    private DefaultUpgradeChecker() {
    }

    public RequestHandle checkUpgrade(RequestCallback<UpgradeData> callback) {
        // The base URL is entry 2 of the configured environment; both service lookups are used
        // without a null check, so ConfigService and NetworkService must be registered first.
        NetworkRequest request = new NetworkRequest.Builder()
                .setBaseUrl(ServiceLocator.get(ConfigService.class).getEnv().getUrl(2))
                .setPath("/clientUpgrade/getUpgradeInfo")
                .putParam("identifierId", AppContext.get().getPackageName())
                .build();
        return ServiceLocator.get(NetworkService.class).enqueue(request, UpgradeData.class, callback);
    }
}
