package taurus;

/**
 * The dxz built by ExtensionRegistry.DxzFactory.
 */
public class dya implements dxz, PluginImpl {
}
