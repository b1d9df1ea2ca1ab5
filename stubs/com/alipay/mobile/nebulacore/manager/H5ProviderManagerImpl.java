// Stand-in for the web container's provider manager implementation: the container service's provider registry.
package com.alipay.mobile.nebulacore.manager;

import com.alipay.mobile.nebula.provider.H5ProviderManager;
import com.alipay.mobile.nebulacore.Nebula;

public final class H5ProviderManagerImpl {
    private static final H5ProviderManagerImpl INSTANCE = new H5ProviderManagerImpl();

    public static H5ProviderManagerImpl getInstance() {
        return INSTANCE;
    }

    public Object getProvider(String name) {
        H5ProviderManager manager = Nebula.getProviderManager();
        return manager == null ? null : manager.getProvider(name);
    }

    public Object getProviderUseCache(String name, boolean useCache) {
        return getProvider(name);
    }
}
