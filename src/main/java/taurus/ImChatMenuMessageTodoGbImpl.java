package taurus;

/**
 * The ImChatMenuMessageTodoGb built by the registry's factory.
 */
public class ImChatMenuMessageTodoGbImpl implements ImChatMenuMessageTodoGb, PluginImpl {
}
