package taurus;

/**
 * The VoiceInputPanel built by ExtensionRegistry.VoiceInputPanelFactory.
 */
public class VoiceInputPanelImpl implements VoiceInputPanel, PluginImpl {
}
