package taurus;

/**
 * Joins the parts of a trace line, each as its text ("null" for null).
 */
public final class TraceFormatter {

    private TraceFormatter() {
    }

    public static String format(Object... parts) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (Object part : parts) {
                sb.append(part);
            }
        }
        return sb.toString();
    }
}
