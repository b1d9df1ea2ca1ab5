package taurus;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * The main-thread scheduler of the user repository's results.
 */
public final class mkn {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private mkn() {
    }

    public static Executor a() {
        return MAIN::post;
    }
}
