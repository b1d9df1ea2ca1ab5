package taurus;

/**
 * The type ExtensionRegistry.AudioCallMenuFactory builds; registerAll registers no key for it.
 */
public interface AudioCallMenu {
}
