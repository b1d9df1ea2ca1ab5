package taurus;

/**
 * The dia built by ExtensionRegistry.DiaFactory.
 */
public class dib implements dia, PluginImpl {
}
