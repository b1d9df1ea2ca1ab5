package taurus;

/**
 * The ChatSessionTopStickyHeader built by the registry's factory.
 */
public class ChatSessionTopStickyHeaderImpl implements ChatSessionTopStickyHeader, PluginImpl {
}
