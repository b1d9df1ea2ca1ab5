/*
 * Unboxes possibly-null wrappers: null becomes 0, false or the caller's default, e.g.
 * longValueOr(null, 5) is 5.
 */
package taurus;

/**
 * Unboxing with defaults.
 */
public final class ValueUtils {
    private ValueUtils() {
    }

    public static long longValue(Long value) {
        return value == null ? 0L : value;
    }

    public static long longValueOr(Long value, long def) {
        return value == null ? def : value;
    }

    public static int intValueOr(Integer value, int def) {
        return value == null ? def : value;
    }

    public static boolean booleanValue(Boolean value) {
        return value != null && value;
    }
}
