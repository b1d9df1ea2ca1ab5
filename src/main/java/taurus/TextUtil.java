package taurus;

import java.util.UUID;

/** Text helpers. */
public final class TextUtil {
    private TextUtil() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /** Whether {@code s} holds a non-blank text. */
    public static boolean isValid(String s) {
        return s != null && !s.trim().isEmpty();
    }

    /** A new random id of 32 hex digits. */
    public static String randomId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String join(String separator, Iterable<?> items) {
        StringBuilder sb = new StringBuilder();
        for (Object item : items) {
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(item);
        }
        return sb.toString();
    }

    /** The parts joined in order. */
    public static String join(String[] parts) {
        return StringUtil.concat(parts);
    }
}
