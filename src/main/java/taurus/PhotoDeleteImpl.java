package taurus;

/**
 * The PhotoDelete built by ExtensionRegistry.PhotoDeleteFactory.
 */
public class PhotoDeleteImpl implements PhotoDelete, PluginImpl {
}
