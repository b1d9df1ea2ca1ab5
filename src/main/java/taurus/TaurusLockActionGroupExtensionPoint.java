package taurus;

/**
 * The extension point registered under "taurus_lock_action_group_extension_point".
 */
public interface TaurusLockActionGroupExtensionPoint {
}
