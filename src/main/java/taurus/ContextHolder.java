/*
 * Keeps process-wide references set at start-up: the application context, and the front activity
 * held weakly so a finished screen can still be collected.
 */
package taurus;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Holds the application context and the activity in front, as set by the app's start.
 */
public final class ContextHolder {
    private static Context context;
    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);

    private ContextHolder() {
    }

    public static void init(Context ctx) {
        // Prefers the application context so that a passed activity is not kept alive.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }

    public static void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    /**
     * Null before any activity is set or once it has been collected.
     */
    public static Activity getCurrentActivity() {
        return currentActivity.get();
    }
}
