package taurus;

/**
 * The ImChatMenuSaveSpaceGb built by the registry's factory.
 */
public class ImChatMenuSaveSpaceGbImpl implements ImChatMenuSaveSpaceGb, PluginImpl {
}
