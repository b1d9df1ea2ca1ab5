/*
 * Treats a null collection the same as an empty one, so callers need no separate null check.
 */
package taurus;

import java.util.Collection;

/** Empty checks for collections. */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }
}
