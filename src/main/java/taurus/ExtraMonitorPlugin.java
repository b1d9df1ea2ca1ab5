package taurus;

/**
 * Checks the process's thread count once and reports an extra violation when it is over
 * {@link #MAX_THREADS}.
 */
public class ExtraMonitorPlugin {

    static final int MAX_THREADS = 256;

    public void execute() {
        OlympicContext.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                int count = Thread.activeCount();
                if (count > MAX_THREADS && MonitorController.isExtraMonitorEnabled()) {
                    MonitorController.reportExtraViolation(new ViolationInfo.ViolationInfoBuilder("HA_THREAD_COUNT")
                            .setMessage("threads: " + count).build());
                }
            }
        });
    }
}
