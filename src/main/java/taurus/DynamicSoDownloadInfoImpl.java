package taurus;

/**
 * The DynamicSoDownloadInfo built by the registry's factory.
 */
public class DynamicSoDownloadInfoImpl implements DynamicSoDownloadInfo, PluginImpl {
}
