package taurus;

import android.app.Application;
import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the one Application and the services other modules register by name. The other
 * application holders (AppContext, AppContextHolder, DinggovAppContext) read it from here.
 */
public final class ServiceRegistry {
    private static final ServiceRegistry INSTANCE = new ServiceRegistry();

    private Application application;
    private final Map<String, Object> services = new ConcurrentHashMap<>();

    private ServiceRegistry() {
    }

    public static ServiceRegistry getInstance() {
        return INSTANCE;
    }

    public static ServiceRegistry instance() {
        return INSTANCE;
    }

    public static ServiceRegistry get() {
        return INSTANCE;
    }

    public void init(Application app) {
        application = app;
    }

    /** The Application set at start, else the one {@link ContextHolder} was given. */
    public Application getApplication() {
        if (application == null && ContextHolder.getContext() instanceof Application) {
            application = (Application) ContextHolder.getContext();
        }
        return application;
    }

    public Context getContext() {
        return getApplication();
    }

    /** The signed-in account. */
    public AccountManager getAccountManager() {
        return AccountManager.getInstance();
    }

    public void register(String name, Object service) {
        services.put(name, service);
    }

    public Object getService(String name) {
        return services.get(name);
    }

    public void unregister(String name) {
        services.remove(name);
    }
}
