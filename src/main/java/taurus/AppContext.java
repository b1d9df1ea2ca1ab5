/*
 * Static accessors that all read the Application from ServiceRegistry. getContext and get return
 * it unchanged, and isDebug is the same check as isDebuggable.
 */
package taurus;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * The Application and its flags, as held by {@link ServiceRegistry}.
 */
public final class AppContext {
    private AppContext() {
    }

    public static Application getApplication() {
        return ServiceRegistry.getInstance().getApplication();
    }

    public static Context getContext() {
        return getApplication();
    }

    public static Context get() {
        return getApplication();
    }

    public static String getAppName() {
        Application app = getApplication();
        // Unlike isDebuggable, this does not check for a null Application, so call it only after
        // the registry holds one.
        return String.valueOf(app.getApplicationInfo().loadLabel(app.getPackageManager()));
    }

    public static boolean isDebuggable() {
        Application app = getApplication();
        return app != null && (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isDebug() {
        return isDebuggable();
    }
}
