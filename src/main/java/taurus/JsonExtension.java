package taurus;

/**
 * The extension point registered under "json".
 */
public interface JsonExtension {
}
