package taurus;

/**
 * The csq built by ExtensionRegistry.CsqFactory.
 */
public class csr implements csq, PluginImpl {
}
