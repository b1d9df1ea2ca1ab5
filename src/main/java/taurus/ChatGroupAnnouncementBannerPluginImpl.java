package taurus;

/**
 * The ChatGroupAnnouncementBannerPlugin built by the registry's factory.
 */
public class ChatGroupAnnouncementBannerPluginImpl implements ChatGroupAnnouncementBannerPlugin, PluginImpl {
}
