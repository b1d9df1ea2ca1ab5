/*
 * Checks runtime permissions through PermissionUtil and, when any is missing, adds a
 * RequestFragment with no view to the activity, tagged with the request code. The fragment asks
 * the system when it is created, sorts the answer into grant, never-ask or denied for the
 * callback, and then removes itself. When PermissionUtil reports them all held, grant is called at
 * once and no fragment is added.
 */
package taurus;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

/**
 * Checks and asks for runtime permissions from a screen. A request is made by a small headless
 * fragment added to the screen, which hears the answer and tells the callback.
 */
public final class PermissionUtils {
    private static final String TAG = "taurus_permission_request";

    private PermissionUtils() {
    }

    public static boolean hasPermissions(Activity activity, String[] permissions) {
        return PermissionUtil.hasPermissions(activity, permissions);
    }

    public static boolean hasPermissions(android.content.Context context, String[] permissions) {
        return PermissionUtil.hasPermissions(context, permissions);
    }

    public static void requestPermissions(Activity activity, int requestCode, String[] permissions, PermissionCallback callback) {
        if (hasPermissions(activity, permissions)) {
            callback.grant();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.requestCode = requestCode;
        fragment.permissions = permissions;
        fragment.callback = callback;
        // Allowing state loss lets the request go ahead even after the activity has saved its
        // state.
        activity.getFragmentManager().beginTransaction().add(fragment, TAG + requestCode).commitAllowingStateLoss();
    }

    /** Asks once it is attached, tells the callback, then removes itself. */
    public static class RequestFragment extends Fragment {
        int requestCode;
        String[] permissions;
        PermissionCallback callback;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment the system rebuilds has none of these fields set, so it removes itself
            // without asking.
            if (permissions == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int code, String[] asked, int[] results) {
            // Answers for another request code, or with no one to tell, are ignored.
            if (code != requestCode || callback == null) {
                return;
            }
            // An empty answer counts as not granted.
            boolean granted = results.length > 0;
            boolean neverAsk = false;
            for (int i = 0; i < results.length; i++) {
                if (results[i] != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    // A denied permission whose rationale would no longer be shown counts as
                    // don't-ask-again, and one such makes the whole answer never-ask: {granted,
                    // denied without rationale} calls onNeverAsk.
                    neverAsk |= !shouldShowRequestPermissionRationale(asked[i]);
                }
            }
            if (granted) {
                callback.grant();
            } else if (neverAsk) {
                callback.onNeverAsk();
            } else {
                callback.onDenied();
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
