package taurus;

/**
 * The type ExtensionRegistry.PerformanceMonitorFactory builds; registerAll registers no key for it.
 */
public interface PerformanceMonitor {

    static PerformanceMonitor getInstance() {
        return PerformanceMonitorImpl.INSTANCE;
    }

    /** A failed try of a monitored point, handed on to {@link RateMonitor}. */
    default void commitRateFail(String module, String point, String code, String msg) {
        RateMonitor.getInstance().commitRateFail(module, point, code, msg);
    }
}
