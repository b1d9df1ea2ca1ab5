package taurus;

/**
 * The extension point registered under "dso".
 */
public interface DsoExtension {
}
