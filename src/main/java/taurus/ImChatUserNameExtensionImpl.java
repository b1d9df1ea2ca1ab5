package taurus;

/**
 * The ImChatUserNameExtension built by the registry's factory.
 */
public class ImChatUserNameExtensionImpl implements ImChatUserNameExtension, PluginImpl {
}
