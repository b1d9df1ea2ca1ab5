package taurus;

/**
 * Asks for runtime permissions on behalf of a host.
 */
public interface PermissionManager {
}
