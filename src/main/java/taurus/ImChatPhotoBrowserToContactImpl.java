package taurus;

/**
 * The ImChatPhotoBrowserToContact built by the registry's factory.
 */
public class ImChatPhotoBrowserToContactImpl implements ImChatPhotoBrowserToContact, PluginImpl {
}
