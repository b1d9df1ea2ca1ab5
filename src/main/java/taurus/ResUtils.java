package taurus;

/**
 * A second name for {@link ResourceUtils}.
 */
public final class ResUtils {

    private ResUtils() {
    }

    public static String getString(int resId) {
        return ResourceUtils.getString(resId);
    }
}
