package taurus;

/**
 * The csm built by ExtensionRegistry.CsmFactory.
 */
public class csn implements csm, PluginImpl {
}
