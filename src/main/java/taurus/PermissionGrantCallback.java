package taurus;

/**
 * Hears a permission request that only acts when every permission is granted.
 */
public abstract class PermissionGrantCallback extends PermissionCallback {
}
