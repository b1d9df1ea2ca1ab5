package taurus;

/**
 * The glb built by ExtensionRegistry.GlbFactory.
 */
public class glc implements glb, PluginImpl {
}
