package taurus;

/**
 * The extension point registered under "taurus_oauth2_login_extension_point".
 */
public interface TaurusOauth2LoginExtensionPoint {
}
