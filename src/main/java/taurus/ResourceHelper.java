package taurus;

/** The app's string resources; the same as {@link ResourceUtils}. */
public final class ResourceHelper {
    private ResourceHelper() {
    }

    public static String getString(int resId) {
        return ResourceUtils.getString(resId);
    }
}
