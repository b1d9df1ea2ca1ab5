package taurus;

/**
 * The type ExtensionRegistry.TraceFactory2 builds; registerAll registers no key for it.
 */
public interface TraceService {
}
