package taurus;

import com.alibaba.taurus.config.ConfigService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The feature-switch store: switches of the "dt_feature_switch" module read from
 * {@link ConfigService}; {@link akh} loads batches of them ahead into its cache.
 */
public final class acj {
    static final String MODULE = "dt_feature_switch";
    private static final acj INSTANCE = new acj();

    private final Map<String, String> cache = new ConcurrentHashMap<>();

    private acj() {
    }

    public static acj a() {
        return INSTANCE;
    }

    /** The switch under key; def when it is not set. */
    public boolean a(String key, boolean def) {
        String v = cache.get(MODULE + "/" + key);
        if (v == null) {
            v = load(MODULE, key);
        }
        return v.isEmpty() ? def : Boolean.parseBoolean(v.trim());
    }

    /** Reads module/key into the cache; an unset key is cached as "". */
    String load(String module, String key) {
        ConfigService config = ServiceLocator.getService(ConfigService.class);
        String v = config == null ? null : config.getConfig(module, key, null);
        v = v == null ? "" : v;
        cache.put(module + "/" + key, v);
        return v;
    }
}
