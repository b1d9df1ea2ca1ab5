/*
 * Declares the nested ActivitySupplier callback through which share code fetches its host Activity
 * when needed.
 */
package taurus;

import android.app.Activity;

public interface ActivityProvider {

    interface ActivitySupplier {
        Activity getActivity();
    }
}
