package taurus;

/**
 * The AMapPlugin built by the registry's factory.
 */
public class AMapPluginImpl implements AMapPlugin, PluginImpl {
}
