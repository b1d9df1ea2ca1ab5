package taurus;

/**
 * The SecretChatPlugin built by ExtensionRegistry.SecretChatPluginFactory.
 */
public class SecretChatPluginImpl implements SecretChatPlugin, PluginImpl {
}
