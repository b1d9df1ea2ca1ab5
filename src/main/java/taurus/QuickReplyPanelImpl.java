package taurus;

/**
 * The QuickReplyPanel built by ExtensionRegistry.QuickReplyPanelFactory.
 */
public class QuickReplyPanelImpl implements QuickReplyPanel, PluginImpl {
}
