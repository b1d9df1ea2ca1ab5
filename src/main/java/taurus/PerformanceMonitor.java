package taurus;

/**
 * The type ExtensionRegistry.PerformanceMonitorFactory builds; registerAll registers no key for it.
 */
public interface PerformanceMonitor {
}
