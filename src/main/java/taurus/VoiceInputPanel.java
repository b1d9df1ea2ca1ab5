package taurus;

/**
 * The type ExtensionRegistry.VoiceInputPanelFactory builds; registerAll registers no key for it.
 */
public interface VoiceInputPanel {
}
