package taurus;

/**
 * The extension point registered under "contact_simple_config".
 */
public interface ContactSimpleConfig {
}
