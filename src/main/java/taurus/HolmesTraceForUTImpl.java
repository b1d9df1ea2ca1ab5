package taurus;

/**
 * The HolmesTraceForUT built by the registry's factory.
 */
public class HolmesTraceForUTImpl implements HolmesTraceForUT, PluginImpl {
}
