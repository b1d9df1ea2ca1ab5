package taurus;

/**
 * The extension point registered under "configExtension".
 */
public interface ConfigExtension {
}
