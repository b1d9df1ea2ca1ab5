package taurus;

/**
 * The extension point registered under "taurus_map_plugin".
 */
public interface TaurusMapPlugin {
}
