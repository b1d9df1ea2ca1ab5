package taurus;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Tells an app wrapped in the safe container that its config changed.
 */
public final class WrappedAppNotifier {

    private WrappedAppNotifier() {
    }

    public static void notifyConfigUpdated(Context context, String pkgName) {
        if (!TextUtils.isEmpty(pkgName)) {
            context.sendBroadcast(new Intent("com.nq.enterprise.sdk.wrapconfigupdate." + pkgName)
                    .addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES));
        }
    }
}
