package taurus;

/**
 * The ImVideoMsgSaveToPhonePlugin built by the registry's factory.
 */
public class ImVideoMsgSaveToPhonePluginImpl implements ImVideoMsgSaveToPhonePlugin, PluginImpl {
}
