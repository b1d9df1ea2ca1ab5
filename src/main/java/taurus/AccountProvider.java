package taurus;

/**
 * The type ExtensionRegistry.AccountProviderFactory builds; registerAll registers no key for it.
 */
public interface AccountProvider {
}
