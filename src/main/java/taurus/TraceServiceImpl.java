package taurus;

/**
 * The TraceService built by ExtensionRegistry.TraceFactory2.
 */
public class TraceServiceImpl implements TraceService, PluginImpl {
}
