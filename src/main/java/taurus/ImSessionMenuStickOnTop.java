package taurus;

/**
 * The extension point registered under "im_session_menu_stick_on_top".
 */
public interface ImSessionMenuStickOnTop {
}
