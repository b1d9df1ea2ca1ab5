package taurus;

/**
 * The TaurusCaPlugin built by the registry's factory.
 */
public class TaurusCaPluginImpl implements TaurusCaPlugin, PluginImpl {
}
