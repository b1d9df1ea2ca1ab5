package taurus;

/**
 * The H5LoginJsonAction built by the registry's factory.
 */
public class H5LoginJsonActionImpl implements H5LoginJsonAction, PluginImpl {
}
