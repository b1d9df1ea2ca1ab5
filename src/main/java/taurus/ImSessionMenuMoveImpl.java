package taurus;

/**
 * The ImSessionMenuMove built by the registry's factory.
 */
public class ImSessionMenuMoveImpl implements ImSessionMenuMove, PluginImpl {
}
