package taurus;

/**
 * The ModuleDingsecretBundle built by the registry's factory.
 */
public class ModuleDingsecretBundleImpl implements ModuleDingsecretBundle, PluginImpl {
}
