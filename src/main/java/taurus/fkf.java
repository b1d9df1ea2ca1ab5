package taurus;

/**
 * The type ExtensionRegistry.FkfFactory builds; registerAll registers no key for it.
 */
public interface fkf {
}
