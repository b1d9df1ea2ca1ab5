package taurus;

/**
 * The extension point registered under "view".
 */
public interface ViewExtension {
}
