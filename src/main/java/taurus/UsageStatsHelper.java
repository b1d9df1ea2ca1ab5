package taurus;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;

/**
 * Usage-access permission: whether the app holds it, and the state reported to the server.
 */
public final class UsageStatsHelper {

    private UsageStatsHelper() {
    }

    @SuppressWarnings("deprecation")
    public static boolean hasPermission(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName())
                == AppOpsManager.MODE_ALLOWED;
    }

    /** "1" granted, "0" not. */
    public static void saveState(String state, Context context) {
        PreferenceStore.putString("usage_stats_state", state);
    }
}
