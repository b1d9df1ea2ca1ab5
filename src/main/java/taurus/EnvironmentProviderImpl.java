package taurus;

/**
 * The EnvironmentProvider built by ExtensionRegistry.EnvironmentProviderFactory.
 */
public class EnvironmentProviderImpl implements EnvironmentProvider, PluginImpl {
}
