package taurus;

/**
 * The ImChatAddAppAlbum built by the registry's factory.
 */
public class ImChatAddAppAlbumImpl implements ImChatAddAppAlbum, PluginImpl {
}
