package taurus;

/**
 * The AppMedusa built by the registry's factory.
 */
public class AppMedusaImpl implements AppMedusa, PluginImpl {
}
