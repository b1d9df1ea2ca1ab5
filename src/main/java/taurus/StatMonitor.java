/*
 * Reports the outcome of a monitored module point as an Analytics event. The parameters are the
 * caller's arguments plus a success flag, and for failures also the code and message.
 */
package taurus;

import java.util.HashMap;
import java.util.Map;

/**
 * Success and failure counts of monitored points, tracked through {@link Analytics}.
 */
public final class StatMonitor {
    private StatMonitor() {
    }

    public static void commitSuccess(String module, String point, Map<String, String> args) {
        Map<String, Object> params = new HashMap<>();
        // The caller's map is copied, not changed; a null map leaves only the added keys.
        if (args != null) {
            params.putAll(args);
        }
        // Put after the copy, so "success" replaces a caller argument of the same name.
        params.put("success", true);
        Analytics.trackEvent(module, point, params);
    }

    public static void commitFail(String module, String point, String code, String msg) {
        commitFailWithArgs(module, point, code, msg, null);
    }

    public static void commitFailWithArgs(String module, String point, String code, String msg, Map<String, String> args) {
        Map<String, Object> params = new HashMap<>();
        if (args != null) {
            params.putAll(args);
        }
        // "success", "code" and "msg" are put after the copy, so they replace caller arguments of
        // the same names.
        params.put("success", false);
        params.put("code", code);
        params.put("msg", msg);
        Analytics.trackEvent(module, point, params);
    }
}
