package taurus;

/**
 * The extension point registered under "taurus_bundle_monitor".
 */
public interface TaurusBundleMonitor {
}
