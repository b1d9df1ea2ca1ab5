package taurus;

/**
 * The flx built by ExtensionRegistry.FlxFactory.
 */
public class fly implements flx, PluginImpl {
}
