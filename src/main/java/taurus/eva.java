package taurus;

/**
 * The euz built by ExtensionRegistry.ActionTextFactory3; its type argument is left to the caller.
 */
public class eva<T> implements euz, PluginImpl {
}
