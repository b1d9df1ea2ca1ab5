package taurus;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.Supplier;

/** Waits up to 15 s for work on other threads, running the main looper meanwhile. */
public final class Await {

    private Await() {
    }

    public static <T> T await(Supplier<T> check) throws InterruptedException {
        for (int i = 0; i < 750; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = check.get();
            if (v != null) {
                return v;
            }
            Thread.sleep(20);
        }
        return null;
    }

    /** The alert dialog shown, waiting as above; it is then forgotten, so the next call waits for a newer one. */
    public static AlertDialog dialog() throws InterruptedException {
        AlertDialog dialog = await(ShadowAlertDialog::getLatestAlertDialog);
        ShadowAlertDialog.reset();
        return dialog;
    }
}
