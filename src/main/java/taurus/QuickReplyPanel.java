package taurus;

/**
 * The type ExtensionRegistry.QuickReplyPanelFactory builds; registerAll registers no key for it.
 */
public interface QuickReplyPanel {
}
