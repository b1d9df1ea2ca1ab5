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

    /** The parts joined in order. */
    public static String join(String[] parts) {
        return StringUtil.concat(parts);
    }
}
