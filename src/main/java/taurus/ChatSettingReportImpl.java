package taurus;

/**
 * The ChatSettingReport built by ExtensionRegistry.ChatSettingReportFactory.
 */
public class ChatSettingReportImpl implements ChatSettingReport, PluginImpl {
}
