package taurus;

/**
 * The csk built by ExtensionRegistry.CskFactory.
 */
public class csl implements csk, PluginImpl {
}
