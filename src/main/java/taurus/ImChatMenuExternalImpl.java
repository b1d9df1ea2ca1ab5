package taurus;

/**
 * The ImChatMenuExternal built by the registry's factory.
 */
public class ImChatMenuExternalImpl implements ImChatMenuExternal, PluginImpl {
}
