package taurus;

/**
 * The ImSessionMenuCleanBurnChatHistory built by the registry's factory.
 */
public class ImSessionMenuCleanBurnChatHistoryImpl implements ImSessionMenuCleanBurnChatHistory, PluginImpl {
}
