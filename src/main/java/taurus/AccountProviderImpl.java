package taurus;

/**
 * The AccountProvider built by ExtensionRegistry.AccountProviderFactory.
 */
public class AccountProviderImpl implements AccountProvider, PluginImpl {
}
