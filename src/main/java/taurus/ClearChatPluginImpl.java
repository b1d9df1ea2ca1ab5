package taurus;

/**
 * The ClearChatPlugin built by ExtensionRegistry.ClearChatPluginFactory2.
 */
public class ClearChatPluginImpl implements ClearChatPlugin, PluginImpl {
}
