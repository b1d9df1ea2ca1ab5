package taurus;

/**
 * The TaurusLockExtensionPoint built by the registry's factory.
 */
public class TaurusLockExtensionPointImpl implements TaurusLockExtensionPoint, PluginImpl {
}
