package taurus;

/** The monitored points of {@link AppMonitorManager}, under the name some callers use. */
public final class MonitorManager {
    private MonitorManager() {
    }

    public static AppMonitorManager getInstance() {
        return AppMonitorManager.getInstance();
    }
}
