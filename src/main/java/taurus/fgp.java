package taurus;

import android.os.Handler;

/**
 * The main thread's handler, under the short name some callers use.
 */
public final class fgp {
    private fgp() {
    }

    public static Handler a() {
        return MainHandler.getHandler();
    }
}
