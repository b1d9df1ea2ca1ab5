package taurus;

/**
 * The PhotoShare built by ExtensionRegistry.PhotoShareFactory.
 */
public class PhotoShareImpl implements PhotoShare, PluginImpl {
}
