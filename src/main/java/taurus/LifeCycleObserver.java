/*
 * Watches one Activity by registering with its Application for activity callbacks. On the first
 * pause or destroy of that Activity it unregisters and calls the listener once. start replaces any
 * earlier watch, and stop can be called at any time, any number of times.
 */
package taurus;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Watches one Activity and asks its listener to dismiss (a popup, a dialog) once the Activity
 * pauses or is destroyed.
 */
public class LifeCycleObserver implements Application.ActivityLifecycleCallbacks {
    public interface Listener {
        void onDismissRequest();
    }

    private Activity mActivity;
    private Listener mListener;

    public void start(Activity activity, Listener listener) {
        // Clears any earlier registration first, so the observer is not registered twice.
        stop();
        // With a null argument the observer stays stopped and nothing is registered.
        if (activity == null || listener == null) {
            return;
        }
        mActivity = activity;
        mListener = listener;
        activity.getApplication().registerActivityLifecycleCallbacks(this);
    }

    public void stop() {
        if (mActivity != null) {
            mActivity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
        mActivity = null;
        mListener = null;
    }

    private void dismiss(Activity activity) {
        // Callbacks for other activities are ignored; the identity check matches only the watched
        // instance.
        if (activity == mActivity && mListener != null) {
            // The listener is saved before stop clears it. Stopping before the callback means a
            // later destroy cannot call it again, and a listener that calls start gets a fresh
            // watch.
            Listener listener = mListener;
            stop();
            listener.onDismissRequest();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        dismiss(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        dismiss(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
