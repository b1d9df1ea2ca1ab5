package taurus;

/**
 * The type ExtensionRegistry.MentionPanelFactory builds; registerAll registers no key for it.
 */
public interface MentionPanel {
}
