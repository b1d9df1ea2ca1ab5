package taurus;

/**
 * The UtTrace built by the registry's factory.
 */
public class UtTraceImpl implements UtTrace, PluginImpl {
}
