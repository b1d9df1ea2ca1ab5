package taurus;

/**
 * The ImChatAddAppExternal built by the registry's factory.
 */
public class ImChatAddAppExternalImpl implements ImChatAddAppExternal, PluginImpl {
}
