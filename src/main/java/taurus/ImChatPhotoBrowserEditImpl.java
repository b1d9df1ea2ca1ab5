package taurus;

/**
 * The ImChatPhotoBrowserEdit built by the registry's factory.
 */
public class ImChatPhotoBrowserEditImpl implements ImChatPhotoBrowserEdit, PluginImpl {
}
