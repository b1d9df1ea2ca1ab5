package taurus;

/**
 * The AudioCallMenu built by ExtensionRegistry.AudioCallMenuFactory.
 */
public class AudioCallMenuImpl implements AudioCallMenu, PluginImpl {
}
