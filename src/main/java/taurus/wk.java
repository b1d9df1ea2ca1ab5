package taurus;

import android.app.Activity;

/** Permission requests, under the name some callers use for {@link PermissionRequester}. */
public final class wk {
    private wk() {
    }

    public static void a(Activity activity, int requestCode, String[] permissions, wq callback) {
        PermissionRequester.request(activity, requestCode, permissions, callback);
    }
}
