package taurus;

/**
 * Success and failure counts of a monitored point; handed on to {@link StatMonitor}.
 */
public final class RateMonitor {
    private static final RateMonitor INSTANCE = new RateMonitor();

    private RateMonitor() {
    }

    public static RateMonitor getInstance() {
        return INSTANCE;
    }

    public void commitRateSuccess(String module, String point) {
        StatMonitor.commitSuccess(module, point, null);
    }

    public void commitRateFail(String module, String point, String code, String msg) {
        StatMonitor.commitFail(module, point, code, msg);
    }
}
