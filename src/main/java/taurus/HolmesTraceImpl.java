package taurus;

/**
 * The HolmesTrace built by the registry's factory.
 */
public class HolmesTraceImpl implements HolmesTrace, PluginImpl {
}
