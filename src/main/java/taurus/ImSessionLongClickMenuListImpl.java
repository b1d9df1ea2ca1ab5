package taurus;

/**
 * The ImSessionLongClickMenuList built by the registry's factory.
 */
public class ImSessionLongClickMenuListImpl implements ImSessionLongClickMenuList, PluginImpl {
}
