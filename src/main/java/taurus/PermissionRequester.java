package taurus;

import android.app.Activity;

/** Asks for runtime permissions from any thread; the request itself is made on the main thread. */
public final class PermissionRequester {
    private PermissionRequester() {
    }

    public static void request(final Activity activity, final int requestCode, final String[] permissions,
            final PermissionCallback callback) {
        MainHandler.getHandler().post(() -> PermissionUtils.requestPermissions(activity, requestCode, permissions, callback));
    }
}
