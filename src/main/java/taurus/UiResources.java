package taurus;

/**
 * The app's colours and strings by resource id.
 */
public final class UiResources {
    private UiResources() {
    }

    public static int getColor(int resId) {
        return AppContextHolder.getApplication().getResources().getColor(resId, null);
    }

    public static String getString(int resId) {
        return AppContextHolder.getApplication().getString(resId);
    }
}
