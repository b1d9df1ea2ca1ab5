package taurus;

/**
 * The ImSessionMenuPin built by the registry's factory.
 */
public class ImSessionMenuPinImpl implements ImSessionMenuPin, PluginImpl {
}
