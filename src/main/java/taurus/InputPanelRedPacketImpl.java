package taurus;

/**
 * The InputPanelRedPacket built by ExtensionRegistry.InputPanelRedPacketFactory.
 */
public class InputPanelRedPacketImpl implements InputPanelRedPacket, PluginImpl {
}
