package taurus;

/**
 * The ImChatPhotoBrowserToMyself built by the registry's factory.
 */
public class ImChatPhotoBrowserToMyselfImpl implements ImChatPhotoBrowserToMyself, PluginImpl {
}
