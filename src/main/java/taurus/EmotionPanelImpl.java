package taurus;

/**
 * The EmotionPanel built by ExtensionRegistry.EmotionPanelFactory.
 */
public class EmotionPanelImpl implements EmotionPanel, PluginImpl {
}
