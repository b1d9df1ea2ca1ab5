package taurus;

/**
 * The JsonAction built by ExtensionRegistry.JsonActionFactory2.
 */
public class JsonActionImpl implements JsonAction, PluginImpl {
}
