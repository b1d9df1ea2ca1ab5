package taurus;

/**
 * The gqk built by ExtensionRegistry.GqkFactory.
 */
public class gql implements gqk, PluginImpl {
}
