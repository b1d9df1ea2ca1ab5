package taurus;

/**
 * Text joins under the name some callers use.
 */
public final class MessageBuilder {
    private MessageBuilder() {
    }

    /** The parts joined in order; a null part adds "null". */
    public static String concat(String... parts) {
        return StringUtil.concat(parts);
    }

    public static String build(String... parts) {
        return StringUtil.concat(parts);
    }

    public static String join(Object... parts) {
        return StringUtils.join(parts);
    }
}
