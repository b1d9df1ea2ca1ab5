package taurus;

/**
 * Hears the outcome of {@link PermissionUtils#requestPermissions}: all granted, denied, or denied
 * with "don't ask again".
 */
public abstract class PermissionCallback {
    public abstract void grant();

    public void onDenied() {
    }

    public void onNeverAsk() {
    }
}
