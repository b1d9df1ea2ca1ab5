package taurus;

/**
 * The TaurusApiManagerInitializer built by the registry's factory.
 */
public class TaurusApiManagerInitializerImpl implements TaurusApiManagerInitializer, PluginImpl {
}
