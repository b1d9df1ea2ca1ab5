package taurus;

/**
 * The CpicMainBundle built by the registry's factory.
 */
public class CpicMainBundleImpl implements CpicMainBundle, PluginImpl {
}
