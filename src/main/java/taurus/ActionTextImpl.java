package taurus;

/**
 * The ActionText built by the registry's factory; its type argument is left to the caller.
 */
public class ActionTextImpl<T> implements ActionText, PluginImpl {
}
