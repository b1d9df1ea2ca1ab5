package taurus;

/**
 * Text joins under the name some callers use.
 */
public final class TextJoiner {
    private TextJoiner() {
    }

    public static String join(String[] parts) {
        return StringUtil.concat(parts);
    }
}
