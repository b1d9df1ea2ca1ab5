package taurus;

/**
 * The extension point registered under "actionView".
 */
public interface ActionView {
}
