package taurus;

/**
 * The ImChatMenuMessageToSchedule built by the registry's factory.
 */
public class ImChatMenuMessageToScheduleImpl implements ImChatMenuMessageToSchedule, PluginImpl {
}
