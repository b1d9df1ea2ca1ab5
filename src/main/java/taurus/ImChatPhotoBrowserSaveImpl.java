package taurus;

/**
 * The ImChatPhotoBrowserSave built by the registry's factory.
 */
public class ImChatPhotoBrowserSaveImpl implements ImChatPhotoBrowserSave, PluginImpl {
}
