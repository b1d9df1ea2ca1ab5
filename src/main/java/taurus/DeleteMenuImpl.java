package taurus;

/**
 * The DeleteMenu built by ExtensionRegistry.DeleteMenuFactory.
 */
public class DeleteMenuImpl implements DeleteMenu, PluginImpl {
}
