package taurus;

import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Monitored points: a point is registered with its dimension and measure names, and each commit
 * of a registered point is tracked through {@link Analytics} with the registered names only.
 * Commits to a point never registered are dropped.
 */
public class AppMonitorManager {
    private static final AppMonitorManager INSTANCE = new AppMonitorManager();

    private final Map<String, Object[]> points = new ConcurrentHashMap<>();

    public static AppMonitorManager b() {
        return INSTANCE;
    }

    public static AppMonitorManager getInstance() {
        return INSTANCE;
    }

    public void register(String module, String point, DimensionSet dimensions, MeasureSet measures) {
        points.put(module + "/" + point, new Object[]{dimensions, measures});
    }

    /** False when the point was not registered. */
    public boolean commit(String module, String point, DimensionValueSet dimensions, MeasureValueSet measures) {
        Object[] schema = points.get(module + "/" + point);
        if (schema == null) {
            return false;
        }
        Map<String, Object> params = new HashMap<>();
        for (String name : ((DimensionSet) schema[0]).getDimensions()) {
            params.put(name, dimensions == null ? null : dimensions.getMap().get(name));
        }
        for (String name : ((MeasureSet) schema[1]).getMeasures()) {
            if (measures != null && measures.getMap().containsKey(name)) {
                params.put(name, measures.getMap().get(name));
            }
        }
        Analytics.trackEvent(module, point, params);
        return true;
    }
}
