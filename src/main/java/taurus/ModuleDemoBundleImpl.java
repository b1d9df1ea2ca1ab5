package taurus;

/**
 * The ModuleDemoBundle built by the registry's factory.
 */
public class ModuleDemoBundleImpl implements ModuleDemoBundle, PluginImpl {
}
