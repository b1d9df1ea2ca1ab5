package taurus;

/**
 * The VoInterceptorPlugin built by ExtensionRegistry.VoInterceptorPluginFactory2.
 */
public class VoInterceptorPluginImpl implements VoInterceptorPlugin, PluginImpl {
}
