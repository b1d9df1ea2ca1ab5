package taurus;

/**
 * The extension point registered under "h5_login_json_action".
 */
public interface H5LoginJsonAction {
}
