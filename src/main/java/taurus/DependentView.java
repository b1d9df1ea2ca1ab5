package taurus;

/**
 * The extension point registered under "dependentView".
 */
public interface DependentView {
}
