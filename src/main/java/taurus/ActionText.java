package taurus;

/**
 * The extension point registered under "actionText".
 */
public interface ActionText {
}
