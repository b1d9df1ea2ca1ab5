package taurus;

/**
 * The type ExtensionRegistry.FlxFactory builds; registerAll registers no key for it.
 */
public interface flx {
}
