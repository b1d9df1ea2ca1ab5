/*
 * Keeps license strings and status flags for the safe_* and knox_* keys in the shared store, with
 * every boolean read defaulting to false. resetAllStatus returns the six injected, removed and
 * upload flags to false in one call. It leaves both licenses and the knox_create_executed marker
 * untouched. Some flags, such as knox_removed and knox_container_status_upload, have setters but
 * no getters in this class.
 */
package taurus;

public final class SafeStatusPrefs extends PrefsBase {
    /**
     * Log tag, set to the class's simple name.
     */
    private static final String tag;

    static {
        tag = SafeStatusPrefs.class.getSimpleName();
    }

    public static void setSafeLicense(String key) {
        store.putString("safe_license", key);
    }

    public static String getSafeLicense() {
        return store.getString("safe_license");
    }

    public static void setKnoxLicense(String key) {
        store.putString("knox_license", key);
    }

    public static String getKnoxLicense() {
        return store.getString("knox_license");
    }

    /**
     * Only ever stores true, and resetAllStatus does not clear it.
     */
    public static void markKnoxCreateExecuted() {
        store.putBoolean("knox_create_executed", true);
    }

    public static void setKnoxRemoved(boolean knoxRemoved) {
        store.putBoolean("knox_removed", knoxRemoved);
    }

    public static void setSafeStatusUpload(boolean statusUpload) {
        store.putBoolean("safe_status_upload", statusUpload);
    }

    public static boolean isSafeStatusUpload() {
        return store.getBoolean("safe_status_upload", Boolean.valueOf(false)).booleanValue();
    }

    public static void setKnoxStatusUpload(boolean statusUpload) {
        store.putBoolean("knox_status_upload", statusUpload);
    }

    public static boolean isKnoxStatusUpload() {
        return store.getBoolean("knox_status_upload", Boolean.valueOf(false)).booleanValue();
    }

    public static void setKnoxContainerStatusUpload(boolean statusUpload) {
        store.putBoolean("knox_container_status_upload", statusUpload);
    }

    public static void setKnoxInjected(boolean b) {
        store.putBoolean("knox_injected", b);
    }

    public static boolean isKnoxInjected() {
        return store.getBoolean("knox_injected", Boolean.valueOf(false)).booleanValue();
    }

    public static void setSafeInjected(boolean safeInjected) {
        store.putBoolean("safe_injected", safeInjected);
    }

    public static boolean isSafeInjected() {
        return store.getBoolean("safe_injected", Boolean.valueOf(false)).booleanValue();
    }

    /**
     * Logs once, then calls six setters, each a separate store write. If one write throws, the
     * flags after it keep their old values.
     */
    public static void resetAllStatus() {
        Logger2.log(tag, "resetAllStatus");
        setSafeInjected(false);
        setKnoxInjected(false);
        setKnoxRemoved(false);
        setSafeStatusUpload(false);
        setKnoxStatusUpload(false);
        setKnoxContainerStatusUpload(false);
    }
}
