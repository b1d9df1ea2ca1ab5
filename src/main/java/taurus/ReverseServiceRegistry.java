package taurus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The implementations a runtime module registers for the interfaces the app calls back into, by
 * interface name.
 */
public final class ReverseServiceRegistry {
    private static final ReverseServiceRegistry INSTANCE = new ReverseServiceRegistry();

    private final Map<String, Object> services = new ConcurrentHashMap<>();

    private ReverseServiceRegistry() {
    }

    public static ReverseServiceRegistry getInstance() {
        return INSTANCE;
    }

    public void register(String name, Object service) {
        services.put(name, service);
    }

    public Object get(String name) {
        return services.get(name);
    }
}
