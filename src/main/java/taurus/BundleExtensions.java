package taurus;

/**
 * The extension point registered under "bundle_extensions".
 */
public interface BundleExtensions {
}
