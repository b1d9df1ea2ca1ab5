package taurus;

/**
 * The PhotoDing built by ExtensionRegistry.PhotoDingFactory.
 */
public class PhotoDingImpl implements PhotoDing, PluginImpl {
}
