package taurus;

/**
 * The FavoriteMenu built by ExtensionRegistry.FavoriteMenuFactory.
 */
public class FavoriteMenuImpl implements FavoriteMenu, PluginImpl {
}
