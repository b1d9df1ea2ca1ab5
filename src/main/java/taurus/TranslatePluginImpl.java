package taurus;

/**
 * The TranslatePlugin built by ExtensionRegistry.TranslatePluginFactory.
 */
public class TranslatePluginImpl implements TranslatePlugin, PluginImpl {
}
