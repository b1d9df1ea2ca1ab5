package taurus;

import android.content.Context;

/**
 * Whether a check-in (reply) screen is waiting for the user, and since when.
 */
public final class ReplyStateManager {
    private static final ReplyStateManager INSTANCE = new ReplyStateManager();

    public static ReplyStateManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        PreferenceStore.init(context.getApplicationContext());
    }

    public void start() {
        PreferenceStore.putString("reply_started", DateUtils.now());
    }

    public void stop() {
        PreferenceStore.remove("reply_started");
    }
}
