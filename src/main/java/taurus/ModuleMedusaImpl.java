package taurus;

/**
 * The ModuleMedusa built by the registry's factory.
 */
public class ModuleMedusaImpl implements ModuleMedusa, PluginImpl {
}
