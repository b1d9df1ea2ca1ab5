package taurus;

import android.os.Looper;
import android.os.SystemClock;
import android.util.Printer;

/**
 * Times every message the main looper dispatches and reports those that hold the main thread
 * longer than {@link #BLOCK_MS} as main-thread blocks.
 */
public class MessageLooperHookPlugin {

    static final long BLOCK_MS = 500;

    public void execute() {
        Looper.getMainLooper().setMessageLogging(new Printer() {
            private long start;

            @Override
            public void println(String x) {
                if (x.startsWith(">>>>> Dispatching")) {
                    start = SystemClock.uptimeMillis();
                } else if (x.startsWith("<<<<< Finished") && start > 0) {
                    long cost = SystemClock.uptimeMillis() - start;
                    start = 0;
                    if (cost > BLOCK_MS && MonitorController.isMainBlockEnabled()) {
                        MonitorController.reportMainBlock(new ViolationInfo.ViolationInfoBuilder("HA_MAIN_BLOCK")
                                .setMessage(x + " took " + cost + " ms").build());
                    }
                }
            }
        });
    }
}
