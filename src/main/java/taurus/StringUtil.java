package taurus;

/** Text helpers. */
public final class StringUtil {
    private StringUtil() {
    }

    /** The parts joined in order; a null part adds "null". */
    public static String concat(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            sb.append(p);
        }
        return sb.toString();
    }

    public static String join(String[] parts) {
        return concat(parts);
    }
}
