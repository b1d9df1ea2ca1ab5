package taurus;

/**
 * The ImJsonChatMenu built by the registry's factory.
 */
public class ImJsonChatMenuImpl implements ImJsonChatMenu, PluginImpl {
}
