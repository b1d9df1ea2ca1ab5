/*
 * Gives the chat plugins one place to name the base module's color and string resources; each
 * nested constant copies the matching id from the app's generated R class.
 */
package taurus;

/**
 * The base module's resources used by the chat plugins, pointing at the app's generated ids.
 */
public final class BaseR {
    private BaseR() {
    }

    /**
     * The nested class names follow R's, so references read as BaseR.string.icon_more.
     */
    public static final class color {
        public static final int ui_common_action_icon_color = R.color.ui_common_action_icon_color;
    }

    public static final class string {
        public static final int icon_more = R.string.icon_more;
        public static final int icon_servicewindow_line = R.string.icon_servicewindow_line;
        public static final int icon_videomeeting = R.string.icon_videomeeting;
        public static final int conversation_setting_OTO = R.string.conversation_setting_OTO;
        public static final int dt_accessibility_conversation_group_chat_info = R.string.dt_accessibility_conversation_group_chat_info;
        public static final int dt_accessibility_make_call = R.string.dt_accessibility_make_call;
    }
}
