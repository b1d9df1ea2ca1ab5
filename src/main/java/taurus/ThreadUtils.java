package taurus;

/**
 * Runs work later on the main thread.
 */
public final class ThreadUtils {

    private ThreadUtils() {
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        MainHandler.getHandler().postDelayed(task, delayMillis);
    }
}
