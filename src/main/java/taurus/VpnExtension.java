package taurus;

/**
 * The extension point registered under "vpn".
 */
public interface VpnExtension {
}
