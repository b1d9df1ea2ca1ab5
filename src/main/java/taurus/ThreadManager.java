package taurus;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Named serial worker threads and small helpers their callers share.
 */
public final class ThreadManager {
    private static final Map<String, NamedThread> THREADS = new ConcurrentHashMap<>();

    private ThreadManager() {
    }

    /** One worker per name: tasks given to the same name run one after another. */
    public static final class NamedThread {
        private final ExecutorService executor;

        NamedThread(String name) {
            executor = Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, name);
                t.setDaemon(true);
                return t;
            });
        }

        public void start(Runnable task) {
            executor.execute(task);
        }
    }

    public static NamedThread newThread(String name) {
        return THREADS.computeIfAbsent(name, NamedThread::new);
    }

    public static int dp2px(Context context, float dp) {
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics()));
    }

    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static void handleError(String code, String msg) {
        Log2.error("common", "ThreadManager", "error " + code + ": " + msg);
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }
}
