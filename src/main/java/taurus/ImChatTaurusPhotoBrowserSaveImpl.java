package taurus;

/**
 * The ImChatTaurusPhotoBrowserSave built by the registry's factory.
 */
public class ImChatTaurusPhotoBrowserSaveImpl implements ImChatTaurusPhotoBrowserSave, PluginImpl {
}
