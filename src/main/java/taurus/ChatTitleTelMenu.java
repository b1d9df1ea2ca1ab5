package taurus;

/**
 * The extension point registered under "chat_title_tel_menu".
 */
public interface ChatTitleTelMenu {
}
