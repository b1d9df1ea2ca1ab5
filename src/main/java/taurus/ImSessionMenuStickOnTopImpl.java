package taurus;

/**
 * The ImSessionMenuStickOnTop built by the registry's factory.
 */
public class ImSessionMenuStickOnTopImpl implements ImSessionMenuStickOnTop, PluginImpl {
}
