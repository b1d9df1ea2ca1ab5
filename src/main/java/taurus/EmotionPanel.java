package taurus;

/**
 * The type ExtensionRegistry.EmotionPanelFactory builds; registerAll registers no key for it.
 */
public interface EmotionPanel {
}
