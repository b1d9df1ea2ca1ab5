package taurus;

/**
 * The MessageEncryptPlugin built by ExtensionRegistry.MessageEncryptPluginFactory.
 */
public class MessageEncryptPluginImpl implements MessageEncryptPlugin, PluginImpl {
}
