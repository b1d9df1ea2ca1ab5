package taurus;

/**
 * Reads the app's resources.
 */
public final class ResUtil {

    private ResUtil() {
    }

    public static String getString(int resId) {
        return AppContext.getContext().getString(resId);
    }
}
