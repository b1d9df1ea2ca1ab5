package taurus;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Fans out app foreground and background changes. The listener list is only read or changed on the
 * main thread; notify calls from any other thread throw IllegalStateException.
 */
public class AppForegroundState {

    private ArrayList<ForegroundListener> listeners;
    private volatile boolean foreground;

    private AppForegroundState() {
        listeners = new ArrayList<>();
    }

    public static AppForegroundState getInstance() {
        return AppForegroundState.SingletonHolder.INSTANCE;
    }

    public void notifyBackground() {
        checkMainThread();
        foreground = false;

        for (ForegroundListener listener : listeners) {
            listener.onBackground();
        }
    }

    public void notifyForeground() {
        checkMainThread();
        foreground = true;
        for (ForegroundListener listener : listeners) {
            listener.onForeground();
        }
    }

    /** True between a foreground and the next background report. */
    public static boolean isForeground() {
        return getInstance().foreground;
    }

    //通过主线程handler同步，列表本身非线程安全
    public void addListener(ForegroundListener listener) {
        // Called off the main thread, the add is posted and lands later, so it can miss a
        // transition already in progress. Called from inside a listener callback, the new listener
        // is not told of the transition being delivered.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                listeners = new ArrayList<>(listeners);
                listeners.add(listener);
            }
        });
    }

    public void removeListener(ForegroundListener listener) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                listeners = new ArrayList<>(listeners);
                listeners.remove(listener);
            }
        });
    }

    private void checkMainThread() {
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            throw new IllegalStateException();
        }
    }

    private boolean isMainThread(){
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    private void runOnMainThread(Runnable r){
        if (isMainThread()){
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }


    public interface ForegroundListener {
        void onBackground();

        void onForeground();
    }

    static class SingletonHolder {
        private static AppForegroundState INSTANCE;

        static {
            INSTANCE = new AppForegroundState();
        }

        private SingletonHolder() {
        }
    }


}
