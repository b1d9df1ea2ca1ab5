package taurus;

/**
 * The TaurusMapPlugin built by the registry's factory.
 */
public class TaurusMapPluginImpl implements TaurusMapPlugin, PluginImpl {
}
