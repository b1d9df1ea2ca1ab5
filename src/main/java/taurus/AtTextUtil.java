package taurus;

import java.util.Map;
import java.util.regex.Matcher;

/**
 * Writes the @-mentions of a text by name.
 */
public final class AtTextUtil {
    private AtTextUtil() {
    }

    /** The text with each "@uid" of {@code atMap} (uid to name) written as "@name". */
    public static String replaceAtNames(String text, Map<Long, String> atMap) {
        if (text == null || atMap == null) {
            return text;
        }
        String result = text;
        for (Map.Entry<Long, String> at : atMap.entrySet()) {
            if (at.getKey() != null && at.getValue() != null) {
                result = result.replaceAll("@" + at.getKey() + "(?!\\d)", Matcher.quoteReplacement("@" + at.getValue()));
            }
        }
        return result;
    }
}
