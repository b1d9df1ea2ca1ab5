package taurus;

/**
 * The ImSessionMenuGlobalTag built by the registry's factory.
 */
public class ImSessionMenuGlobalTagImpl implements ImSessionMenuGlobalTag, PluginImpl {
}
