package taurus;

/**
 * Marks a managed app for deletion; the mark is PushPrefs' "delapp" flag.
 */
public final class AppDeletionHelper {

    private AppDeletionHelper() {
    }

    public static void setDeleteApp(String pkgName, boolean delete) {
        PushPrefs.setAppDeleted(pkgName, delete);
    }
}
