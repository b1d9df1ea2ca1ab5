package taurus;

/**
 * The ExclusiveJsBridgeService built by the registry's factory.
 */
public class ExclusiveJsBridgeServiceImpl implements ExclusiveJsBridgeService, PluginImpl {
}
