package taurus;

/**
 * The extension point registered under "im_session_menu_remove".
 */
public interface ImSessionMenuRemove {
}
