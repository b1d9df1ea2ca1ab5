package taurus;

import android.content.Context;

/**
 * How an app stands on the device: 1 installed, 0 not.
 */
public final class AppTypeUtil {

    private AppTypeUtil() {
    }

    public static int getAppType(Context context, String pkgName) {
        return AppUtils.getInstalledVersionCode(context, pkgName) >= 0 ? 1 : 0;
    }
}
