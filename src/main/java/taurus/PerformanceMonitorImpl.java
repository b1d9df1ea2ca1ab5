package taurus;

/**
 * The PerformanceMonitor built by ExtensionRegistry.PerformanceMonitorFactory.
 */
public class PerformanceMonitorImpl implements PerformanceMonitor, PluginImpl {
}
