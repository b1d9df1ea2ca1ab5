package taurus;

/**
 * The type ExtensionRegistry.SlotViewFactory builds; registerAll registers no key for it.
 */
public interface SlotView {
}
