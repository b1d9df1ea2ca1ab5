package taurus;

/**
 * The ImConversationSettingMenuGroupQrCodePlugin built by the registry's factory.
 */
public class ImConversationSettingMenuGroupQrCodePluginImpl implements ImConversationSettingMenuGroupQrCodePlugin, PluginImpl {
}
