package taurus;

/**
 * The SearchMenuPlugin built by ExtensionRegistry.SearchMenuPluginFactory2.
 */
public class SearchMenuPluginImpl implements SearchMenuPlugin, PluginImpl {
}
