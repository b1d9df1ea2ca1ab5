package taurus;

/**
 * The extension point registered under "h5_login_stub_action".
 */
public interface H5LoginStubAction {
}
