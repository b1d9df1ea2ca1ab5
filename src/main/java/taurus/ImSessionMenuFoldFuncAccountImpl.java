package taurus;

/**
 * The ImSessionMenuFoldFuncAccount built by the registry's factory.
 */
public class ImSessionMenuFoldFuncAccountImpl implements ImSessionMenuFoldFuncAccount, PluginImpl {
}
