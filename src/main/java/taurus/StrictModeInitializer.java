package taurus;

import android.os.StrictMode;

/**
 * Prepares StrictMode once, before the first olympic policy is built: it starts from the
 * permissive policies, so only what the olympic builders detect is reported.
 */
public class StrictModeInitializer {

    public void init() {
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX);
        StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
    }
}
