package taurus;

/**
 * The ClearChatPluginV2 built by ExtensionRegistry.ClearChatPluginV2Factory2.
 */
public class ClearChatPluginV2Impl implements ClearChatPluginV2, PluginImpl {
}
