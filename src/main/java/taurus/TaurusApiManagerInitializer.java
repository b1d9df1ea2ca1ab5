package taurus;

/**
 * The extension point registered under "taurus_api_manager_initializer".
 */
public interface TaurusApiManagerInitializer {
}
