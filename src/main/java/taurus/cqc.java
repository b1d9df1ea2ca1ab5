package taurus;

/**
 * The cqb built by ExtensionRegistry.CqbFactory.
 */
public class cqc implements cqb, PluginImpl {
}
