package taurus;

/**
 * Number parsing with defaults.
 */
public final class NumberUtils {
    private NumberUtils() {
    }

    /** The text as an int; 0 when it is not one. */
    public static int toInt(String text) {
        return toInt(text, 0);
    }

    /** The boxed int; 0 when null. */
    public static int toInt(Integer value) {
        return value == null ? 0 : value;
    }

    /** The boxed long; 0 when null. */
    public static long toLong(Long value) {
        return value == null ? 0L : value;
    }

    /** The text as a long; 0 when it is not one. */
    public static long parseLong(String text) {
        return parseLong(text, 0L);
    }

    public static long parseLong(String text, long def) {
        return LongParser.parseLong(text, def);
    }

    public static int toInt(String text, int def) {
        if (text == null) {
            return def;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
