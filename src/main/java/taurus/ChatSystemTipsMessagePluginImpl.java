package taurus;

/**
 * The ChatSystemTipsMessagePlugin built by the registry's factory.
 */
public class ChatSystemTipsMessagePluginImpl implements ChatSystemTipsMessagePlugin, PluginImpl {
}
