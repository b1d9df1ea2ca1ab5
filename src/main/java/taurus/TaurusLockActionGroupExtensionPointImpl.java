package taurus;

/**
 * The TaurusLockActionGroupExtensionPoint built by the registry's factory.
 */
public class TaurusLockActionGroupExtensionPointImpl implements TaurusLockActionGroupExtensionPoint, PluginImpl {
}
