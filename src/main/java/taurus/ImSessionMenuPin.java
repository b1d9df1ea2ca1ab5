package taurus;

/**
 * The extension point registered under "im_session_menu_pin".
 */
public interface ImSessionMenuPin {
}
