package taurus;

/**
 * Number parsing under the name some callers use.
 */
public final class NumberParser {
    private NumberParser() {
    }

    /** The text as an int; 0 when it is not one. */
    public static int parseInt(String text) {
        return NumberUtils.toInt(text);
    }

    /** The trimmed text as an int; null when it is not one. */
    public static Integer parseIntOrNull(String text) {
        if (text == null) {
            return null;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The trimmed text as a long; null when it is not one. */
    public static Long parseLongOrNull(String text) {
        if (text == null) {
            return null;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
