/*
 * A process-wide map of monitor switches and rates. putAll fills it, and typed getters convert the
 * stored values, falling back to the caller's default.
 */
package taurus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Monitor switches and sample rates, filled from preferences or a debug map.
 */
public final class SwitchConfig {
    private static final Map<String, Object> VALUES = new ConcurrentHashMap<>();

    private SwitchConfig() {
    }

    public static void putAll(Map<String, ?> values) {
        for (Map.Entry<String, ?> e : values.entrySet()) {
            // Null keys and values are skipped because ConcurrentHashMap rejects null. A later
            // putAll replaces values under the same keys.
            if (e.getKey() != null && e.getValue() != null) {
                VALUES.put(e.getKey(), e.getValue());
            }
        }
    }

    public static boolean getBoolean(String key, boolean def) {
        Object v = VALUES.get(key);
        // Non-Boolean values are parsed from their text, so "TRUE" gives true and anything else,
        // such as "1", gives false.
        return v == null ? def : v instanceof Boolean ? (Boolean) v : Boolean.parseBoolean(v.toString());
    }

    public static float getFloat(String key, float def) {
        Object v = VALUES.get(key);
        if (v instanceof Number) {
            return ((Number) v).floatValue();
        }
        try {
            // Non-numeric text falls back to the default. Example: "0.5" gives 0.5f, and "abc"
            // throws and gives def.
            return v == null ? def : Float.parseFloat(v.toString());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
