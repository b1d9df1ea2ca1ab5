package taurus;

/**
 * The extension point registered under "AMapPluginImpl".
 */
public interface AMapPlugin {
}
