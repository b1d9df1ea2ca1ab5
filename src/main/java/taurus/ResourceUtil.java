package taurus;

/** The app's string resources; the same as {@link ResourceUtils}. */
public final class ResourceUtil {
    private ResourceUtil() {
    }

    public static String getString(int resId) {
        return ResourceUtils.getString(resId);
    }
}
