package taurus;

/**
 * The PerformanceMonitor built by ExtensionRegistry.PerformanceMonitorFactory.
 */
public class PerformanceMonitorImpl implements PerformanceMonitor, PluginImpl {
    static final PerformanceMonitorImpl INSTANCE = new PerformanceMonitorImpl();
}
