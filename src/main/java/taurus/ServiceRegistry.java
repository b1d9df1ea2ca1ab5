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

    public Context getApplicationContext() {
        return getApplication();
    }

    /** The signed-in account. */
    public AccountManager getAccountManager() {
        return AccountManager.getInstance();
    }

    /** The device services the app runs with. */
    public AppRuntime getRuntime() {
        return new AppRuntime(getContext());
    }

    public static final class AppRuntime {
        private final Context context;

        AppRuntime(Context context) {
            this.context = context;
        }

        public android.media.AudioManager getAudioManager() {
            return (android.media.AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
    }

    public void register(String name, Object service) {
        services.put(name, service);
    }

    private final ErrorHandler errorHandler = new ErrorHandler();

    public ErrorHandler getErrorHandler() {
        return errorHandler;
    }

    /** The location policy the start registered under LocationConfig's class name; null if none. */
    public LocationConfig getLocationConfig() {
        return (LocationConfig) getService(LocationConfig.class.getName());
    }

    public Object getService(String name) {
        return services.get(name);
    }

    /** The signed-in user. */
    public AccountManager getUserContext() {
        return AccountManager.getInstance();
    }

    /** The signed-in account. */
    public AccountManager getAccount() {
        return AccountManager.getInstance();
    }

    /** The user's settings. */
    public Settings getSettings() {
        return Settings.INSTANCE;
    }

    /** The user's settings: whether automatic check-in is on (preference "setting_auto_checkin", on unless turned off). */
    public static final class Settings {
        static final Settings INSTANCE = new Settings();

        private Settings() {
        }

        public boolean isEnabled() {
            return PreferenceStore.getBoolean("setting_auto_checkin", true);
        }
    }
}
