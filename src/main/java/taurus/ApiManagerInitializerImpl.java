package taurus;

/**
 * The ApiManagerInitializer built by ExtensionRegistry.ApiManagerInitializerFactory2.
 */
public class ApiManagerInitializerImpl implements ApiManagerInitializer, PluginImpl {
}
