package taurus;

/**
 * The extension point registered under "taurus_ca_plugin".
 */
public interface TaurusCaPlugin {
}
