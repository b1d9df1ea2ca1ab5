package taurus;

/**
 * The extension point registered under "im_session_menu_fold_func_account".
 */
public interface ImSessionMenuFoldFuncAccount {
}
