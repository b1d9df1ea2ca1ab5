package taurus;

/**
 * The app's strings, without a Context at hand.
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    public static String getString(int resId) {
        return ContextHolder.getContext().getString(resId);
    }
}
