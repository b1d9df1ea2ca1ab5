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
