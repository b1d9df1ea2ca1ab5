package taurus;

/**
 * The DynamicSoInfo built by the registry's factory.
 */
public class DynamicSoInfoImpl implements DynamicSoInfo, PluginImpl {
}
