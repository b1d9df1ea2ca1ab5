package taurus;

/**
 * The type ExtensionRegistry.MultiSelectMenuFactory builds; registerAll registers no key for it.
 */
public interface MultiSelectMenu {
}
