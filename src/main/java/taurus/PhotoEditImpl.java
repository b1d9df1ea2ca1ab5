package taurus;

/**
 * The PhotoEdit built by ExtensionRegistry.PhotoEditFactory.
 */
public class PhotoEditImpl implements PhotoEdit, PluginImpl {
}
