package taurus;

/**
 * The FoldFuncAccount built by ExtensionRegistry.FoldFuncAccountFactory2.
 */
public class FoldFuncAccountImpl implements FoldFuncAccount, PluginImpl {
}
