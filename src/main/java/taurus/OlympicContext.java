/*
 * Process-wide holder of the Application context, a lazily started background thread named Olympic
 * with its Handler, and an Executor that posts onto that thread. It also keeps an activity counter
 * that reports foreground and background transitions to AppForegroundState. init must run before
 * getContext is used elsewhere.
 */
package taurus;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.Executor;

public class OlympicContext {

    private Context context;

    private String currentActivityName;

    private Handler handler;

    private final Object lock = new Object();

    private final Executor executor = new HandlerExecutor();

    private OlympicContext() {
    }

    public static OlympicContext getInstance(){
        return OlympicContext.InstanceHolder.INSTANCE;
    }

    static class InstanceHolder {
        static final OlympicContext INSTANCE = new OlympicContext();

        private InstanceHolder() {
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * Only an Application is accepted; each call registers another callbacks object with its own
     * counter, so repeated calls would report each transition once per registration.
     */
    public void init(Context context) {
        if (context instanceof Application) {
            this.context = context;
            ((Application)this.context).registerActivityLifecycleCallbacks(new ActivityCallbacks());
        } else {
            throw new IllegalArgumentException("Context must be 'Application' type");
        }
    }

    /**
     * The second null check inside the lock keeps two racing first callers from starting two
     * HandlerThreads; nothing here quits the thread once created.
     */
    public Handler getHandler() {
        if (handler == null) {
            synchronized (lock) {
                if (handler == null) {
                    HandlerThread internalHandlerThread = new HandlerThread("Olympic");
                    internalHandlerThread.start();
                    handler = new Handler(internalHandlerThread.getLooper());
                }
            }
        }
        return handler;
    }

    public Executor getExecutor() {
        return executor;
    }

    class HandlerExecutor implements Executor {

        private HandlerExecutor() {
        }

        /**
         * Commands run one at a time in post order on the Olympic thread, which is created on
         * first use.
         */
        @Override
        public void execute(Runnable command) {
            getHandler().post(command);
        }
    }

    class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {

        /**
         * Counts activities started but not yet stopped; lifecycle callbacks arrive on the main
         * thread, which AppForegroundState's notify methods require. Example: A starts (0 to 1,
         * foreground), B starts (2), A stops (1), B stops (0, background).
         */
        private int startedCount = 0;

        private ActivityCallbacks() {
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            currentActivityName = activity.getClass().getName();
            if (startedCount == 0) {
                AppForegroundState.getInstance().notifyForeground();
            }
            startedCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedCount--;
            if (startedCount == 0) {
                AppForegroundState.getInstance().notifyBackground();
            }
            // A stop without a matching start would leave the count negative; it is reset to 0
            // first, and then a debug build throws.
            if (startedCount < 0) {
                startedCount = 0;
                if (DebugUtils.isDebug()) {
                    throw new IllegalStateException();
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }
}
