package taurus;

/**
 * The ActionView built by the registry's factory; its type argument is left to the caller.
 */
public class ActionViewImpl<T> implements ActionView, PluginImpl {
}
