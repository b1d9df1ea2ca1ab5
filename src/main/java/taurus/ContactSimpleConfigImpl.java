package taurus;

/**
 * The ContactSimpleConfig built by the registry's factory.
 */
public class ContactSimpleConfigImpl implements ContactSimpleConfig, PluginImpl {
}
