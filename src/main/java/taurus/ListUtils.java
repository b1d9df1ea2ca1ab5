package taurus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** List helpers. */
public final class ListUtils {
    private ListUtils() {
    }

    /** Sorts in natural order; null or single lists are left as they are. */
    public static <T extends Comparable<? super T>> void sort(List<T> list) {
        if (list != null && list.size() > 1) {
            Collections.sort(list);
        }
    }

    @SafeVarargs
    public static <T> List<T> listOf(T... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
