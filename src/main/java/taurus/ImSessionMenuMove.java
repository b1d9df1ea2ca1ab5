package taurus;

/**
 * The extension point registered under "im_session_menu_move".
 */
public interface ImSessionMenuMove {
}
