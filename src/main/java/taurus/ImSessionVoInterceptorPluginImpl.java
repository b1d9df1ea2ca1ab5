package taurus;

/**
 * The ImSessionVoInterceptorPlugin built by the registry's factory.
 */
public class ImSessionVoInterceptorPluginImpl implements ImSessionVoInterceptorPlugin, PluginImpl {
}
