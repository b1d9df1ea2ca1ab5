package taurus;

/**
 * The H5LoginStubAction built by the registry's factory.
 */
public class H5LoginStubActionImpl implements H5LoginStubAction, PluginImpl {
}
