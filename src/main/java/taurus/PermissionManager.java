package taurus;

/**
 * Checks runtime permissions for a host.
 */
public interface PermissionManager {

    boolean hasPermissions(String... permissions);
}
