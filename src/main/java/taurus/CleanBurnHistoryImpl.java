package taurus;

/**
 * The CleanBurnHistory built by ExtensionRegistry.CleanBurnHistoryFactory2.
 */
public class CleanBurnHistoryImpl implements CleanBurnHistory, PluginImpl {
}
