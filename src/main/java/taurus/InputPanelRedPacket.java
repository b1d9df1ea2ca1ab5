package taurus;

/**
 * The type ExtensionRegistry.InputPanelRedPacketFactory builds; registerAll registers no key for it.
 */
public interface InputPanelRedPacket {
}
