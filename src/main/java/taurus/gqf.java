package taurus;

/**
 * The gqe built by ExtensionRegistry.GqeFactory.
 */
public class gqf implements gqe, PluginImpl {
}
