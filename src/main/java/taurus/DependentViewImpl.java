package taurus;

/**
 * The DependentView built by the registry's factory.
 */
public class DependentViewImpl implements DependentView, PluginImpl {
}
