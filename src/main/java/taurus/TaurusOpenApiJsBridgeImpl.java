package taurus;

/**
 * The TaurusOpenApiJsBridge built by the registry's factory.
 */
public class TaurusOpenApiJsBridgeImpl implements TaurusOpenApiJsBridge, PluginImpl {
}
