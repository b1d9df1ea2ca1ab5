package taurus;

/**
 * The StubContainerExtensionInterface built by the registry's factory.
 */
public class StubContainerExtensionInterfaceImpl implements StubContainerExtensionInterface, PluginImpl {
}
