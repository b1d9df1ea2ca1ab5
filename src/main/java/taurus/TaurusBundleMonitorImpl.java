package taurus;

/**
 * The TaurusBundleMonitor built by the registry's factory.
 */
public class TaurusBundleMonitorImpl implements TaurusBundleMonitor, PluginImpl {
}
