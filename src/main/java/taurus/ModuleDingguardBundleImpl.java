package taurus;

/**
 * The ModuleDingguardBundle built by the registry's factory.
 */
public class ModuleDingguardBundleImpl implements ModuleDingguardBundle, PluginImpl {
}
