package taurus;

/**
 * The glh built by ExtensionRegistry.GlhFactory.
 */
public class gli implements glh, PluginImpl {
}
