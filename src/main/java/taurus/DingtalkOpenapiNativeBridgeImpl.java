package taurus;

/**
 * The DingtalkOpenapiNativeBridge built by the registry's factory.
 */
public class DingtalkOpenapiNativeBridgeImpl implements DingtalkOpenapiNativeBridge, PluginImpl {
}
