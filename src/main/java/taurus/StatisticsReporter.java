package taurus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Count events of the app's statistics: the sum of the values committed per module and point.
 */
public final class StatisticsReporter {
    private static final StatisticsReporter INSTANCE = new StatisticsReporter();

    private final Map<String, Double> counts = new ConcurrentHashMap<>();

    private StatisticsReporter() {
    }

    public static StatisticsReporter get() {
        return INSTANCE;
    }

    public void commitCountEvent(String module, String point, String arg, double value) {
        counts.merge(module + "/" + point, value, Double::sum);
        Logger2.info("StatisticsReporter", module + "/" + point + " " + arg + " +" + value);
    }
}
