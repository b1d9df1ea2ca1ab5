package taurus;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType;

import java.util.List;

/**
 * A registered plugin: the factory that builds it, its key, whether the built object is kept, and
 * the parameters it declares.
 */
public class PluginDescriptor {
    private final ServiceFactory2 factory;
    private final String key;
    private final PluginCacheType cacheType;
    private final String[] dependencies;
    private final boolean abstractType;
    private final List<ParamSpec> params;

    public PluginDescriptor(ServiceFactory2 factory, String key, PluginCacheType cacheType,
            String[] dependencies, boolean abstractType, List<ParamSpec> params) {
        this.factory = factory;
        this.key = key;
        this.cacheType = cacheType;
        this.dependencies = dependencies;
        this.abstractType = abstractType;
        this.params = params;
    }

    public ServiceFactory2 getFactory() {
        return factory;
    }

    public PluginCacheType getCacheType() {
        return cacheType;
    }
}
