package taurus;

/**
 * The yw built by ExtensionRegistry.YwFactory.
 */
public class yx implements yw, PluginImpl {
}
