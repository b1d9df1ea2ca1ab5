package taurus;

/**
 * The extension point registered under "chat_message_group_announcement_msg_processor".
 */
public interface ChatMessageGroupAnnouncementMsgProcessor {
}
