package taurus;

/**
 * The ImEducationChatAppModelPlugin built by the registry's factory.
 */
public class ImEducationChatAppModelPluginImpl implements ImEducationChatAppModelPlugin, PluginImpl {
}
