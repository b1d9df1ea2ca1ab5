package taurus;

/**
 * The Xcrash built by the registry's factory.
 */
public class XcrashImpl implements Xcrash, PluginImpl {
}
