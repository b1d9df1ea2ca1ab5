package taurus;

import android.content.Context;
import android.content.Intent;

/**
 * Pauses or resumes the device-management app's own app (MEM) as the server sets "mem_is_enable".
 */
public final class MemAppController {
    public static final String ACTION = "com.obvivex.emm.action.MEM_APP_STATE";

    private static Context context;

    private MemAppController() {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /** Announces the current state: "enable" 1 in use, 0 paused. */
    public static void refresh() {
        if (context != null) {
            context.sendBroadcast(new Intent(ACTION).setPackage(context.getPackageName())
                    .putExtra("enable", PreferenceStore.getInt("mem_is_enable")));
        }
    }
}
