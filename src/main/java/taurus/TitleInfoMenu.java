package taurus;

/**
 * The type ExtensionRegistry.TitleInfoMenuFactory builds; registerAll registers no key for it.
 */
public interface TitleInfoMenu {
}
