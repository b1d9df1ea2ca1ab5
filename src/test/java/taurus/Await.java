package taurus;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.Supplier;

/** Waits up to 5 s for work on other threads, running the main looper meanwhile. */
public final class Await {

    private Await() {
    }

    public static <T> T await(Supplier<T> check) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = check.get();
            if (v != null) {
                return v;
            }
            Thread.sleep(20);
        }
        return null;
    }
}
