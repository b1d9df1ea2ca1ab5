package taurus;

/**
 * The ImChatBottomMenuBatchForward built by the registry's factory.
 */
public class ImChatBottomMenuBatchForwardImpl implements ImChatBottomMenuBatchForward, PluginImpl {
}
