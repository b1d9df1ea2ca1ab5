package taurus;

/**
 * The LoginProvider built by ExtensionRegistry.LoginProviderFactory.
 */
public class LoginProviderImpl implements LoginProvider, PluginImpl {
}
