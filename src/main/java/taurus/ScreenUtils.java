package taurus;

import android.content.Context;

/** Screen facts: whether pages may turn with the device. */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    /** True on tablets (smallest width 600dp or more), or when "app_config/rotation_enable" is on. */
    public static boolean isRotationSupported(Context context) {
        if (context.getResources().getConfiguration().smallestScreenWidthDp >= 600) {
            return true;
        }
        return RemoteConfig.config().getBoolean("app_config", "rotation_enable", false);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
