package taurus;

/**
 * The ChatCustomFileMessageBuilder built by the registry's factory.
 */
public class ChatCustomFileMessageBuilderImpl implements ChatCustomFileMessageBuilder, PluginImpl {
}
