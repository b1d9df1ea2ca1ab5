package taurus;

/**
 * The MentionPanel built by ExtensionRegistry.MentionPanelFactory.
 */
public class MentionPanelImpl implements MentionPanel, PluginImpl {
}
