package taurus;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType;

import java.util.HashMap;
import java.util.Map;

/**
 * Looks plugins up in the extension registry the start hands in: a type's key, then the key's
 * descriptor, whose factory builds the plugin. A CACHE descriptor's plugin is built once.
 */
public class PluginRegistry {
    private static volatile PluginRegistry sInstance;

    private final ExtensionRegistryApi registry;
    private final Map<String, Object> cache = new HashMap<>();

    private PluginRegistry(ExtensionRegistryApi registry) {
        this.registry = registry;
    }

    /**
     * Called once by the start with the registry every later lookup reads.
     */
    public static void init(ExtensionRegistryApi registry) {
        sInstance = new PluginRegistry(registry);
    }

    /**
     * Null until the start has handed in a registry.
     */
    public static PluginRegistry getInstance() {
        return sInstance;
    }

    /**
     * The plugin registered for the type, or null when the type has no key or the key no
     * descriptor. A plugin that keeps its setting gets the setting of the same key.
     */
    @SuppressWarnings("unchecked")
    public <T> T getPlugin(Class<T> type) {
        String key = registry.getClassNames().get(type);
        if (key == null) {
            return null;
        }
        PluginDescriptor descriptor = registry.getPlugins().get(key);
        if (descriptor == null) {
            return null;
        }
        boolean cached = descriptor.getCacheType() == PluginCacheType.CACHE;
        synchronized (cache) {
            if (cached && cache.containsKey(key)) {
                return (T) cache.get(key);
            }
            Object plugin = descriptor.getFactory().get();
            if (plugin instanceof RawConfigHolder) {
                ((RawConfigHolder) plugin).setRawConfig(registry.getSettings().get(key));
            }
            if (cached) {
                cache.put(key, plugin);
            }
            return (T) plugin;
        }
    }
}
