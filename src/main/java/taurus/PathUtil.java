/*
 * Joins path parts in order into one string, skipping null parts.
 */
package taurus;

/** Path joins: the parts in order, with no doubled separator. */
public final class PathUtil {
    private PathUtil() {
    }

    public static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (part == null) {
                continue;
            }
            // Drops one leading slash only when the text so far ends in one, so "a/" and "/b" give
            // "a/b", but "a" and "b" give "ab" with no separator added.
            if (sb.length() > 0 && sb.charAt(sb.length() - 1) == '/' && part.startsWith("/")) {
                part = part.substring(1);
            }
            sb.append(part);
        }
        return sb.toString();
    }
}
