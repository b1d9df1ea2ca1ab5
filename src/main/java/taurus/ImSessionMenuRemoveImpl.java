package taurus;

/**
 * The ImSessionMenuRemove built by the registry's factory.
 */
public class ImSessionMenuRemoveImpl implements ImSessionMenuRemove, PluginImpl {
}
