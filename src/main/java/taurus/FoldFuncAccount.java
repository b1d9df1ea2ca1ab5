package taurus;

/**
 * The type ExtensionRegistry.FoldFuncAccountFactory2 builds; registerAll registers no key for it.
 */
public interface FoldFuncAccount {
}
