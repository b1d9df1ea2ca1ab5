package taurus;

/**
 * The app's analytics tracker, as the trace module registers it in {@link ServiceLocator}.
 */
public interface AnalyticsTracker {

    /** The registered tracker, or null before the trace module starts. */
    static AnalyticsTracker getInstance() {
        return ServiceLocator.get(AnalyticsTracker.class);
    }

    /** Logs a click event with its properties. */
    default void ctrlClicked(String page, String event, java.util.Map<String, String> properties) {
        StatisticsTracker.getInstance().ctrlClicked(page, event, properties);
    }

    /** Logs a measured event: its dimensions and measures. */
    default void commit(String module, String point, com.alibaba.mtl.appmonitor.model.DimensionValueSet dimensions,
            com.alibaba.mtl.appmonitor.model.MeasureValueSet measures) {
        java.util.Map<String, String> properties = new java.util.HashMap<>();
        properties.put("dimensions", String.valueOf(dimensions == null ? null : dimensions.getMap()));
        properties.put("measures", String.valueOf(measures == null ? null : measures.getMap()));
        StatisticsTracker.getInstance().customEvent(module + "/" + point, properties);
    }
}
