package taurus;

import android.content.Context;

/**
 * Follows a switch between profiles while a switch screen is open; release() ends it.
 */
public final class ProfileSwitchMonitor {
    private static ProfileSwitchMonitor instance;

    private ProfileSwitchMonitor() {
    }

    public static synchronized ProfileSwitchMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new ProfileSwitchMonitor();
        }
        return instance;
    }

    public void release() {
        synchronized (ProfileSwitchMonitor.class) {
            instance = null;
        }
    }
}
