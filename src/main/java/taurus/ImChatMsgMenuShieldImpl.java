package taurus;

/**
 * The ImChatMsgMenuShield built by the registry's factory.
 */
public class ImChatMsgMenuShieldImpl implements ImChatMsgMenuShield, PluginImpl {
}
