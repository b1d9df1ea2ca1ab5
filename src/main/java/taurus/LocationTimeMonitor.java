package taurus;

import android.os.SystemClock;

/**
 * Watches location requests in development builds: a request that takes longer than 10 s, or
 * that runs while the app is in the background, is reported with the names of its requesters.
 */
public abstract class LocationTimeMonitor implements AppForegroundState.ForegroundListener {
    private static final long TOO_LONG_MS = 10000;
    private long beginTime;
    private volatile boolean background;

    public LocationTimeMonitor() {
        AppForegroundState.getInstance().addListener(this);
    }

    public synchronized void begin() {
        if (beginTime == 0) {
            beginTime = SystemClock.elapsedRealtime();
        }
    }

    public synchronized void end() {
        beginTime = 0;
    }

    /** Checks the running request for {@code source}, the requesters' names. */
    public void record(String source) {
        long began;
        synchronized (this) {
            began = beginTime;
        }
        if (background) {
            onLocationInBackground(source);
        }
        if (began != 0 && SystemClock.elapsedRealtime() - began > TOO_LONG_MS) {
            onLocationTooLong(source);
        }
    }

    @Override
    public void onBackground() {
        background = true;
    }

    @Override
    public void onForeground() {
        background = false;
    }

    public abstract void onLocationTooLong(String source);

    public abstract void onLocationInBackground(String source);
}
