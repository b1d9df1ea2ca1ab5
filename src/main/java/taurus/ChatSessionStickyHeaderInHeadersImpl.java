package taurus;

/**
 * The ChatSessionStickyHeaderInHeaders built by the registry's factory.
 */
public class ChatSessionStickyHeaderInHeadersImpl implements ChatSessionStickyHeaderInHeaders, PluginImpl {
}
