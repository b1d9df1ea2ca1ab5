package taurus;

/**
 * The extension point registered under "stub_container_extension_interface".
 */
public interface StubContainerExtensionInterface {
}
