package taurus;

/**
 * The glp built by ExtensionRegistry.GlpFactory.
 */
public class glq implements glp, PluginImpl {
}
