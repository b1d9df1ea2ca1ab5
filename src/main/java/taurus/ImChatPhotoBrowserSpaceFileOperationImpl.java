package taurus;

/**
 * The ImChatPhotoBrowserSpaceFileOperation built by the registry's factory.
 */
public class ImChatPhotoBrowserSpaceFileOperationImpl implements ImChatPhotoBrowserSpaceFileOperation, PluginImpl {
}
