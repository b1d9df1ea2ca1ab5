package taurus;

/**
 * Reads the app's resources; the same as {@link ResourceUtils}.
 */
public final class ResUtil {

    private ResUtil() {
    }

    public static String getString(int resId) {
        return ResourceUtils.getString(resId);
    }
}
