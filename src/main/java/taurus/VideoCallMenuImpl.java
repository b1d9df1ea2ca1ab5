package taurus;

/**
 * The VideoCallMenu built by ExtensionRegistry.VideoCallMenuFactory.
 */
public class VideoCallMenuImpl implements VideoCallMenu, PluginImpl {
}
