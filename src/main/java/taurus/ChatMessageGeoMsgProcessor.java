package taurus;

/**
 * The extension point registered under "chat_message_geo_msg_processor".
 */
public interface ChatMessageGeoMsgProcessor {
}
