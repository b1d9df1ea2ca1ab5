package taurus;

/**
 * The extension point registered under "chat_group_announcement_banner_plugin".
 */
public interface ChatGroupAnnouncementBannerPlugin {
}
