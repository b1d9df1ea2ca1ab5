package taurus;

/**
 * The TLog built by the registry's factory: the @RegisterPlugin class TLogServiceImpl.
 */
public class TLogImpl extends TLogServiceImpl implements TLog, PluginImpl {
}
