/*
 * Gives the same Application as AppContext, through a singleton and a static getter. The instance
 * method getContext returns that Application, so both routes see whatever ServiceRegistry holds.
 */
package taurus;

import android.app.Application;

/**
 * Another holder of the one Application; reads {@link ServiceRegistry}.
 */
public final class AppContextHolder {
    private static final AppContextHolder INSTANCE = new AppContextHolder();

    private AppContextHolder() {
    }

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public static Application getApplication() {
        return ServiceRegistry.getInstance().getApplication();
    }

    public android.content.Context getContext() {
        return getApplication();
    }
}
