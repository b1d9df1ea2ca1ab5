package taurus;

/**
 * Joins text parts into one line (same as {@link StringUtils#concat}).
 */
public final class StringConcat {

    private StringConcat() {
    }

    public static String concat(String... parts) {
        return StringUtils.concat(parts);
    }
}
