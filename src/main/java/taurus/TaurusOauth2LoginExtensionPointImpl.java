package taurus;

/**
 * The TaurusOauth2LoginExtensionPoint built by the registry's factory.
 */
public class TaurusOauth2LoginExtensionPointImpl implements TaurusOauth2LoginExtensionPoint, PluginImpl {
}
