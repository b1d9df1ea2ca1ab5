package taurus;

/** Reads a long from a number or its text; 0 when there is none. */
public final class LongParser {
    private LongParser() {
    }

    public static long parse(Object value) {
        return parse(value, 0L);
    }

    public static long parse(Object value, long def) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value == null) {
            return def;
        }
        try {
            return Long.parseLong(value.toString().trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static long parseLong(String value, long def) {
        return parse(value, def);
    }

    public static int parseInt(Object value, int def) {
        return (int) parse(value, def);
    }
}
