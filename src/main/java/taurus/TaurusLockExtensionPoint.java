package taurus;

/**
 * The extension point registered under "taurus_lock_extension_point".
 */
public interface TaurusLockExtensionPoint {
}
