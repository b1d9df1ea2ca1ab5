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

    /** The boxed int; 0 when null. */
    public static int parse(Integer value) {
        return value == null ? 0 : value;
    }

    /** The boxed flag; false when null. */
    public static boolean parse(Boolean value) {
        return value != null && value;
    }

    /** True only for a non-null TRUE. */
    public static boolean isTrue(Boolean value) {
        return value != null && value;
    }

    /** "true"/"false" as a flag; def for anything else. */
    public static boolean parseBoolean(String value, boolean def) {
        if (value == null) {
            return def;
        }
        String v = value.trim();
        return "true".equalsIgnoreCase(v) ? true : "false".equalsIgnoreCase(v) ? false : def;
    }

    public static long parseLong(String value, long def) {
        return parse(value, def);
    }

    /** The text as a long; 0 when it is none. */
    public static long parseLong(String value) {
        return parseLong(value, 0L);
    }

    /** The text as an int; def when it is none. */
    public static int parseOrDefault(String value, int def) {
        return (int) parse(value, def);
    }

    public static int parseInt(Object value, int def) {
        return (int) parse(value, def);
    }

    /** The boxed long; 0 when null. */
    public static long unbox(Long value) {
        return value == null ? 0L : value;
    }

    /** The boxed long; 0 when null. */
    public static long toLong(Long value) {
        return value == null ? 0L : value;
    }

    /** The boxed flag; false when null. */
    public static boolean toBoolean(Boolean value) {
        return value != null && value;
    }

    /** The value, or def when it is null. */
    public static boolean toBoolean(Boolean value, boolean def) {
        return value == null ? def : value;
    }

    /** The text as an int; def when it is not one. */
    public static int parse(String value, int def) {
        return (int) parse((Object) value, (long) def);
    }

    public static boolean parse(String value, boolean def) {
        return parseBoolean(value, def);
    }

    public static boolean getBoolean(Boolean value, boolean def) {
        return value == null ? def : value;
    }

    /** "true"/"false" as a flag; def for anything else. */
    public static boolean getBooleanOrDefault(String value, boolean def) {
        return parseBoolean(value, def);
    }

    /** The coordinate or accuracy to six decimals; 0 when null. */
    public static double round(Double value) {
        return value == null ? 0 : Math.round(value * 1e6) / 1e6;
    }

    public static double round(Float value) {
        return value == null ? 0 : round(value.doubleValue());
    }

    /** The sound id of a notice's audio code; 0 (the default sound) when null. */
    public static int toSoundId(Integer audio) {
        return audio == null ? 0 : audio;
    }

    /** The audio code as the key of a custom voice; "" when null. */
    public static String normalize(Integer audio) {
        return audio == null ? "" : String.valueOf(audio);
    }

    /** The value's text; "" when null. */
    public static String toStr(Long value) {
        return value == null ? "" : String.valueOf(value);
    }

    /** The value as an int; 0 when there is none. */
    public static int parseInt(Object value) {
        return parseInt(value, 0);
    }
}
