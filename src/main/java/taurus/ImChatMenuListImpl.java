package taurus;

/**
 * The ImChatMenuList built by the registry's factory.
 */
public class ImChatMenuListImpl implements ImChatMenuList, PluginImpl {
}
