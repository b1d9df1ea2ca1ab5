package taurus;

/**
 * The zk built by ExtensionRegistry.ZkFactory.
 */
public class zl implements zk, PluginImpl {
}
