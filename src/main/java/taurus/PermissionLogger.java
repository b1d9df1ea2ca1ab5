/*
 * Writes permission messages as warnings under the "Permission" tag.
 */
package taurus;

/**
 * The permission module's log.
 */
public final class PermissionLogger {
    private PermissionLogger() {
    }

    public static void log(String message) {
        Logger.w("Permission", message);
    }
}
