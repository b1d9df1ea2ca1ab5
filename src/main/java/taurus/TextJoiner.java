package taurus;

/**
 * Text joins under the name some callers use.
 */
public final class TextJoiner {
    private TextJoiner() {
    }

    public static String join(Object[] parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    public static String join(String[] parts) {
        return StringUtil.concat(parts);
    }
}
