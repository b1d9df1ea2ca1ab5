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

    /** The text as a count; 0 when it is not a number. */
    public static int parseCount(String text) {
        return NumberUtils.toInt(text);
    }

    /** The text with each "@openId" of {@code atOpenIds} (openId to name) written as "@name". */
    public static String replaceAtOpenIds(String text, java.util.Map<String, String> atOpenIds) {
        if (text == null || atOpenIds == null) {
            return text;
        }
        String result = text;
        for (java.util.Map.Entry<String, String> at : atOpenIds.entrySet()) {
            if (at.getKey() != null && at.getValue() != null) {
                result = result.replaceAll(java.util.regex.Pattern.quote("@" + at.getKey()) + "(?!\\d)",
                        java.util.regex.Matcher.quoteReplacement("@" + at.getValue()));
            }
        }
        return result;
    }
}
