package taurus;

/**
 * The type ExtensionRegistry.TitleSearchMenuFactory builds; registerAll registers no key for it.
 */
public interface TitleSearchMenu {
}
