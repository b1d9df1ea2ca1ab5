package taurus;

/**
 * The ImChatPhotoBrowserSaveToDingDrive built by the registry's factory.
 */
public class ImChatPhotoBrowserSaveToDingDriveImpl implements ImChatPhotoBrowserSaveToDingDrive, PluginImpl {
}
