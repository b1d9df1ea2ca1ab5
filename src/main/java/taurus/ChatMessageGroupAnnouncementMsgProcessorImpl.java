package taurus;

/**
 * The ChatMessageGroupAnnouncementMsgProcessor built by the registry's factory.
 */
public class ChatMessageGroupAnnouncementMsgProcessorImpl implements ChatMessageGroupAnnouncementMsgProcessor, PluginImpl {
}
