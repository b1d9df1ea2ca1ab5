/*
 * Creates the AppManager on the first request and returns that same instance afterwards. The
 * method is synchronized, so concurrent first calls build only one.
 */
package taurus;

import com.obvivex.emmsdk.api.AppManager;

/**
 * Hands out the device-management module's managers.
 */
public final class ManagerProvider {
    private static AppManager appManager;

    private ManagerProvider() {
    }

    public static synchronized AppManager getAppManager() {
        if (appManager == null) {
            appManager = new AppManager(ContextHolder.getContext());
        }
        return appManager;
    }
}
