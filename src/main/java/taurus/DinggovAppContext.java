package taurus;

import android.app.Application;

/**
 * Another holder of the one Application; reads {@link ServiceRegistry}.
 */
public final class DinggovAppContext {
    private DinggovAppContext() {
    }

    public static Application getApplication() {
        return ServiceRegistry.getInstance().getApplication();
    }
}
