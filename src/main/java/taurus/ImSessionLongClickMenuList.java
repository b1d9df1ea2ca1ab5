package taurus;

/**
 * The extension point registered under "im_session_long_click_menu_list".
 */
public interface ImSessionLongClickMenuList {
}
