package taurus;

/**
 * The type ExtensionRegistry.EnvironmentProviderFactory builds; registerAll registers no key for it.
 */
public interface EnvironmentProvider {
}
