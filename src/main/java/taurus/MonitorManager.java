package taurus;

/** The monitored points of {@link AppMonitorManager}, under the name some callers use. */
public final class MonitorManager {
    private MonitorManager() {
    }

    /** The success and failure counts of monitored points. */
    public static RateMonitor get() {
        return RateMonitor.getInstance();
    }

    public static AppMonitorManager getInstance() {
        return AppMonitorManager.getInstance();
    }
}
