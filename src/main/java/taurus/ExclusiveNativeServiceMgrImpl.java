package taurus;

/**
 * The ExclusiveNativeServiceMgr built by the registry's factory.
 */
public class ExclusiveNativeServiceMgrImpl implements ExclusiveNativeServiceMgr, PluginImpl {
}
