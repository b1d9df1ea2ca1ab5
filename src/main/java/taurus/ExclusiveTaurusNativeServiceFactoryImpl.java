package taurus;

/**
 * The ExclusiveTaurusNativeServiceFactory built by the registry's factory.
 */
public class ExclusiveTaurusNativeServiceFactoryImpl implements ExclusiveTaurusNativeServiceFactory, PluginImpl {
}
