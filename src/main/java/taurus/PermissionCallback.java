package taurus;

/**
 * Hears the outcome of {@link PermissionUtils#requestPermissions}: all granted, denied, or denied
 * with "don't ask again".
 */
public class PermissionCallback {
    public void grant() {
    }

    /** The answer of a health-data permission request: its result code and data. */
    public void onResult(int resultCode, Object data) {
    }

    public void onDenied() {
    }

    public void onNeverAsk() {
    }
}
