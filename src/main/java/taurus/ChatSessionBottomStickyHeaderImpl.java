package taurus;

/**
 * The ChatSessionBottomStickyHeader built by the registry's factory.
 */
public class ChatSessionBottomStickyHeaderImpl implements ChatSessionBottomStickyHeader, PluginImpl {
}
