/*
 * Holds a single Activity given at construction and returns it on request, serving as the
 * ActivitySupplier that share dispatching reads from.
 */
package taurus;

import android.app.Activity;

public class ActivityHolderImpl implements ActivityProvider.ActivitySupplier {

    private Activity activity;

    public ActivityHolderImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }
}
