package taurus;

/**
 * The type ExtensionRegistry.CleanBurnHistoryFactory2 builds; registerAll registers no key for it.
 */
public interface CleanBurnHistory {
}
