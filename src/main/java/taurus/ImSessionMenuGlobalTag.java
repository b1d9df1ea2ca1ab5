package taurus;

/**
 * The extension point registered under "im_session_menu_global_tag".
 */
public interface ImSessionMenuGlobalTag {
}
