package taurus;

/**
 * Text joins.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /** The parts joined in order; a null part adds "null". */
    public static String concat(String... parts) {
        return StringUtil.concat(parts);
    }

    public static String a(String... parts) {
        return concat(parts);
    }

        public static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object p : parts) {
            sb.append(p);
        }
        return sb.toString();
    }
}
