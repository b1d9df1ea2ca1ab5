package taurus;

/**
 * The type ExtensionRegistry.LoginProviderFactory builds; registerAll registers no key for it.
 */
public interface LoginProvider {
}
